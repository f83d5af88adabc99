/*
 * Adapts a LongStream to the async stream interface. Intermediate methods call the same method on
 * the wrapped stream straight away and wrap what comes back, sharing this wrapper's executor, so a
 * chain of calls builds one lazy pipeline. Aggregates, searches and collection are handed to the
 * inherited dispatch. forEach and forEachOrdered go through consume. Converting to int, double or
 * object streams moves to the matching wrapper type with the same executor.
 */
package com.symelia.store.async;

import java.util.LongSummaryStatistics;
import java.util.OptionalDouble;
import java.util.OptionalLong;
import java.util.PrimitiveIterator;
import java.util.Spliterator;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.LongBinaryOperator;
import java.util.function.LongConsumer;
import java.util.function.LongFunction;
import java.util.function.LongPredicate;
import java.util.function.LongToDoubleFunction;
import java.util.function.LongToIntFunction;
import java.util.function.LongUnaryOperator;
import java.util.function.ObjLongConsumer;
import java.util.function.Supplier;
import java.util.stream.LongStream;

class ExecutorDrivenAsyncLongStream
    extends ExecutorDrivenAsync<LongStream>
    implements AsyncLongStream {

  public ExecutorDrivenAsyncLongStream(LongStream stream, Executor executor) {
    super(stream, executor);
  }

  @Override
  public AsyncLongStream filter(LongPredicate predicate) {
    // The wrapped stream accepts only one next step. A second step on this wrapper throws
    // IllegalStateException on the caller's thread.
    return new ExecutorDrivenAsyncLongStream(sync().filter(predicate), executor());
  }

  @Override
  public AsyncLongStream map(LongUnaryOperator mapper) {
    return new ExecutorDrivenAsyncLongStream(sync().map(mapper), executor());
  }

  @Override
  public <U> AsyncStream<U> mapToObj(LongFunction<? extends U> mapper) {
    return new ExecutorDrivenAsyncStream<>(sync().mapToObj(mapper), executor());
  }

  @Override
  public AsyncIntStream mapToInt(LongToIntFunction mapper) {
    return new ExecutorDrivenAsyncIntStream(sync().mapToInt(mapper), executor());
  }

  @Override
  public AsyncDoubleStream mapToDouble(LongToDoubleFunction mapper) {
    return new ExecutorDrivenAsyncDoubleStream(sync().mapToDouble(mapper), executor());
  }

  @Override
  public AsyncLongStream flatMap(LongFunction<? extends LongStream> mapper) {
    return new ExecutorDrivenAsyncLongStream(sync().flatMap(mapper), executor());
  }

  @Override
  public AsyncLongStream distinct() {
    return new ExecutorDrivenAsyncLongStream(sync().distinct(), executor());
  }

  @Override
  public AsyncLongStream sorted() {
    return new ExecutorDrivenAsyncLongStream(sync().sorted(), executor());
  }

  @Override
  public AsyncLongStream peek(LongConsumer action) {
    return new ExecutorDrivenAsyncLongStream(sync().peek(action), executor());
  }

  @Override
  public AsyncLongStream limit(long maxSize) {
    // A negative maxSize fails here with IllegalArgumentException, on the caller's thread, rather
    // than inside an Operation.
    return new ExecutorDrivenAsyncLongStream(sync().limit(maxSize), executor());
  }

  @Override
  public AsyncLongStream skip(long n) {
    return new ExecutorDrivenAsyncLongStream(sync().skip(n), executor());
  }

  @Override
  public Operation<Void> forEach(LongConsumer action) {
    // Void actions use consume because there is no value to hand back from the lambda.
    return consume(s -> s.forEach(action));
  }

  @Override
  public Operation<Void> forEachOrdered(LongConsumer action) {
    return consume(s -> s.forEachOrdered(action));
  }

  @Override
  public Operation<long[]> toArray() {
    return dispatch(LongStream::toArray);
  }

  @Override
  public Operation<Long> reduce(long identity, LongBinaryOperator op) {
    // Returns the identity for an empty stream: reduce(0L, Long::sum) over nothing gives 0.
    return dispatch(s -> s.reduce(identity, op));
  }

  @Override
  public Operation<OptionalLong> reduce(LongBinaryOperator op) {
    return dispatch(s -> s.reduce(op));
  }

  @Override
  public <R> Operation<R> collect(Supplier<R> supplier, ObjLongConsumer<R> accumulator, BiConsumer<R, R> combiner) {
    return dispatch(s -> s.collect(supplier, accumulator, combiner));
  }

  @Override
  public Operation<Long> sum() {
    // The long total wraps on overflow: Long.MAX_VALUE plus 1 sums to Long.MIN_VALUE.
    return dispatch(LongStream::sum);
  }

  @Override
  public Operation<OptionalLong> min() {
    return dispatch(LongStream::min);
  }

  @Override
  public Operation<OptionalLong> max() {
    return dispatch(LongStream::max);
  }

  @Override
  public Operation<Long> count() {
    return dispatch(LongStream::count);
  }

  @Override
  public Operation<OptionalDouble> average() {
    // An empty stream yields an empty OptionalDouble, never a division by zero.
    return dispatch(LongStream::average);
  }

  @Override
  public Operation<LongSummaryStatistics> summaryStatistics() {
    return dispatch(LongStream::summaryStatistics);
  }

  @Override
  public Operation<Boolean> anyMatch(LongPredicate predicate) {
    return dispatch(s -> s.anyMatch(predicate));
  }

  @Override
  public Operation<Boolean> allMatch(LongPredicate predicate) {
    return dispatch(s -> s.allMatch(predicate));
  }

  @Override
  public Operation<Boolean> noneMatch(LongPredicate predicate) {
    return dispatch(s -> s.noneMatch(predicate));
  }

  @Override
  public Operation<OptionalLong> findFirst() {
    return dispatch(LongStream::findFirst);
  }

  @Override
  public Operation<OptionalLong> findAny() {
    return dispatch(LongStream::findAny);
  }

  @Override
  public AsyncDoubleStream asDoubleStream() {
    // Values beyond 2^53 may lose precision as doubles: 2^53 + 1 becomes 2^53.
    return new ExecutorDrivenAsyncDoubleStream(sync().asDoubleStream(), executor());
  }

  @Override
  public AsyncStream<Long> boxed() {
    return new ExecutorDrivenAsyncStream<>(sync().boxed(), executor());
  }

  @Override
  public AsyncLongStream sequential() {
    // Sets the mode for the whole pipeline; a later parallel or sequential call overrides this
    // one.
    return new ExecutorDrivenAsyncLongStream(sync().sequential(), executor());
  }

  @Override
  public AsyncLongStream parallel() {
    return new ExecutorDrivenAsyncLongStream(sync().parallel(), executor());
  }

  @Override
  public PrimitiveIterator.OfLong iterator() {
    // The iterator is taken synchronously and is itself terminal. After this call the wrapped
    // stream, and so this wrapper, accepts no other operation.
    return sync().iterator();
  }

  @Override
  public Spliterator.OfLong spliterator() {
    return sync().spliterator();
  }

  @Override
  public boolean isParallel() {
    return sync().isParallel();
  }

  @Override
  public AsyncLongStream unordered() {
    return new ExecutorDrivenAsyncLongStream(sync().unordered(), executor());
  }

  @Override
  public AsyncLongStream onClose(Runnable closeHandler) {
    // The handler runs only when close is later invoked on this pipeline.
    return new ExecutorDrivenAsyncLongStream(sync().onClose(closeHandler), executor());
  }

  @Override
  public void close() {
    // Close handlers run immediately on the caller's thread, outside the executor.
    sync().close();
  }
}
