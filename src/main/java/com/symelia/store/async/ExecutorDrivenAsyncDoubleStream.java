/*
 * Wraps a DoubleStream so that terminal results come back as Operations. Intermediate calls run at
 * once on the caller's thread: each applies the step to the wrapped stream and puts the new
 * pipeline in a fresh wrapper that shares the same executor. Stream steps are lazy, so no element
 * is read there. Terminal calls hand the pipeline to the inherited dispatch, or to consume for
 * void actions. For example, filter(x -> x > 0).map(Math::sqrt).sum() builds two wrappers, then
 * dispatches one sum over the chained stream.
 */
package com.symelia.store.async;

import java.util.DoubleSummaryStatistics;
import java.util.OptionalDouble;
import java.util.PrimitiveIterator;
import java.util.Spliterator;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoublePredicate;
import java.util.function.DoubleToIntFunction;
import java.util.function.DoubleToLongFunction;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ObjDoubleConsumer;
import java.util.function.Supplier;
import java.util.stream.DoubleStream;

class ExecutorDrivenAsyncDoubleStream
  extends ExecutorDrivenAsync<DoubleStream>
  implements AsyncDoubleStream {

  public ExecutorDrivenAsyncDoubleStream(DoubleStream stream, Executor executor) {
    super(stream, executor);
  }

  @Override
  public AsyncDoubleStream filter(DoublePredicate predicate) {
    // A stream takes only one further step. Calling a second step on this same wrapper throws
    // IllegalStateException right here, on the caller's thread.
    return new ExecutorDrivenAsyncDoubleStream(sync().filter(predicate), executor());
  }

  @Override
  public AsyncDoubleStream map(DoubleUnaryOperator mapper) {
    return new ExecutorDrivenAsyncDoubleStream(sync().map(mapper), executor());
  }

  @Override
  public <U> AsyncStream<U> mapToObj(DoubleFunction<? extends U> mapper) {
    // Switching to objects, ints or longs keeps the same executor, so one executor serves the
    // chain whatever element type it ends with.
    return new ExecutorDrivenAsyncStream<>(sync().mapToObj(mapper), executor());
  }

  @Override
  public AsyncIntStream mapToInt(DoubleToIntFunction mapper) {
    return new ExecutorDrivenAsyncIntStream(sync().mapToInt(mapper), executor());
  }

  @Override
  public AsyncLongStream mapToLong(DoubleToLongFunction mapper) {
    return new ExecutorDrivenAsyncLongStream(sync().mapToLong(mapper), executor());
  }

  @Override
  public AsyncDoubleStream flatMap(DoubleFunction<? extends DoubleStream> mapper) {
    return new ExecutorDrivenAsyncDoubleStream(sync().flatMap(mapper), executor());
  }

  @Override
  public AsyncDoubleStream distinct() {
    return new ExecutorDrivenAsyncDoubleStream(sync().distinct(), executor());
  }

  @Override
  public AsyncDoubleStream sorted() {
    return new ExecutorDrivenAsyncDoubleStream(sync().sorted(), executor());
  }

  @Override
  public AsyncDoubleStream peek(DoubleConsumer action) {
    // The action runs only when a later terminal operation pulls elements, so it runs within that
    // dispatched work, not during this call.
    return new ExecutorDrivenAsyncDoubleStream(sync().peek(action), executor());
  }

  @Override
  public AsyncDoubleStream limit(long maxSize) {
    // A negative maxSize makes the stream throw IllegalArgumentException immediately, before
    // anything is dispatched.
    return new ExecutorDrivenAsyncDoubleStream(sync().limit(maxSize), executor());
  }

  @Override
  public AsyncDoubleStream skip(long n) {
    return new ExecutorDrivenAsyncDoubleStream(sync().skip(n), executor());
  }

  @Override
  public Operation<Void> forEach(DoubleConsumer action) {
    // forEach returns nothing, so it goes through consume rather than dispatch, and the Operation
    // carries Void.
    return consume(s -> s.forEach(action));
  }

  @Override
  public Operation<Void> forEachOrdered(DoubleConsumer action) {
    return consume(s -> s.forEachOrdered(action));
  }

  @Override
  public Operation<double[]> toArray() {
    return dispatch(DoubleStream::toArray);
  }

  @Override
  public Operation<Double> reduce(double identity, DoubleBinaryOperator op) {
    // On an empty stream the result is the identity: reduce(0.0, Double::sum) over no elements
    // yields 0.0.
    return dispatch(s -> s.reduce(identity, op));
  }

  @Override
  public Operation<OptionalDouble> reduce(DoubleBinaryOperator op) {
    return dispatch(s -> s.reduce(op));
  }

  @Override
  public <R> Operation<R> collect(Supplier<R> supplier, ObjDoubleConsumer<R> accumulator, BiConsumer<R, R> combiner) {
    return dispatch(s -> s.collect(supplier, accumulator, combiner));
  }

  @Override
  public Operation<Double> sum() {
    return dispatch(DoubleStream::sum);
  }

  @Override
  public Operation<OptionalDouble> min() {
    return dispatch(DoubleStream::min);
  }

  @Override
  public Operation<OptionalDouble> max() {
    return dispatch(DoubleStream::max);
  }

  @Override
  public Operation<Long> count() {
    return dispatch(DoubleStream::count);
  }

  @Override
  public Operation<OptionalDouble> average() {
    return dispatch(DoubleStream::average);
  }

  @Override
  public Operation<DoubleSummaryStatistics> summaryStatistics() {
    return dispatch(DoubleStream::summaryStatistics);
  }

  @Override
  public Operation<Boolean> anyMatch(DoublePredicate predicate) {
    // Over an empty stream, anyMatch yields false and allMatch and noneMatch yield true, without
    // calling the predicate.
    return dispatch(s -> s.anyMatch(predicate));
  }

  @Override
  public Operation<Boolean> allMatch(DoublePredicate predicate) {
    return dispatch(s -> s.allMatch(predicate));
  }

  @Override
  public Operation<Boolean> noneMatch(DoublePredicate predicate) {
    return dispatch(s -> s.noneMatch(predicate));
  }

  @Override
  public Operation<OptionalDouble> findFirst() {
    return dispatch(DoubleStream::findFirst);
  }

  @Override
  public Operation<OptionalDouble> findAny() {
    return dispatch(DoubleStream::findAny);
  }

  @Override
  public AsyncStream<Double> boxed() {
    return new ExecutorDrivenAsyncStream<>(sync().boxed(), executor());
  }

  @Override
  public AsyncDoubleStream sequential() {
    return new ExecutorDrivenAsyncDoubleStream(sync().sequential(), executor());
  }

  @Override
  public AsyncDoubleStream parallel() {
    // Only the stream's mode is switched. The last sequential or parallel call in a chain decides
    // the mode for the whole pipeline.
    return new ExecutorDrivenAsyncDoubleStream(sync().parallel(), executor());
  }

  @Override
  public PrimitiveIterator.OfDouble iterator() {
    // Taking the iterator is itself terminal and happens on the caller's thread. The wrapped
    // stream is then used up, so any later terminal call on this wrapper fails.
    return sync().iterator();
  }

  @Override
  public Spliterator.OfDouble spliterator() {
    return sync().spliterator();
  }

  @Override
  public boolean isParallel() {
    return sync().isParallel();
  }

  @Override
  public AsyncDoubleStream unordered() {
    return new ExecutorDrivenAsyncDoubleStream(sync().unordered(), executor());
  }

  @Override
  public AsyncDoubleStream onClose(Runnable closeHandler) {
    // The handler is registered now but runs only when close is called on this wrapper or a later
    // one of the same pipeline.
    return new ExecutorDrivenAsyncDoubleStream(sync().onClose(closeHandler), executor());
  }

  @Override
  public void close() {
    // Closing runs the registered onClose handlers synchronously on the caller's thread, not
    // through the executor.
    sync().close();
  }
}
