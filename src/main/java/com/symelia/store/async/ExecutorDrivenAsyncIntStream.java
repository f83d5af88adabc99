/*
 * Gives an IntStream an async face. Steps such as filter, map and the conversions to long, double
 * or object streams are applied on the caller's thread and re-wrapped with the shared executor.
 * Results such as sum, toArray or count are produced by passing the built pipeline to the
 * inherited dispatch, and forEach actions go through consume. Nothing touches elements until one
 * of those terminal calls runs, so each chain ends in exactly one dispatched job.
 */
package com.symelia.store.async;

import java.util.IntSummaryStatistics;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.PrimitiveIterator;
import java.util.Spliterator;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.IntBinaryOperator;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;
import java.util.function.IntToDoubleFunction;
import java.util.function.IntToLongFunction;
import java.util.function.IntUnaryOperator;
import java.util.function.ObjIntConsumer;
import java.util.function.Supplier;
import java.util.stream.IntStream;

class ExecutorDrivenAsyncIntStream
    extends ExecutorDrivenAsync<IntStream>
    implements AsyncIntStream {

  public ExecutorDrivenAsyncIntStream(IntStream stream, Executor executor) {
    super(stream, executor);
  }

  @Override
  public AsyncIntStream filter(IntPredicate predicate) {
    // Each step consumes this wrapper's stream. Reusing the wrapper for another step or a terminal
    // call afterwards throws IllegalStateException.
    return new ExecutorDrivenAsyncIntStream(sync().filter(predicate), executor());
  }

  @Override
  public AsyncIntStream map(IntUnaryOperator mapper) {
    return new ExecutorDrivenAsyncIntStream(sync().map(mapper), executor());
  }

  @Override
  public <U> AsyncStream<U> mapToObj(IntFunction<? extends U> mapper) {
    return new ExecutorDrivenAsyncStream<>(sync().mapToObj(mapper), executor());
  }

  @Override
  public AsyncLongStream mapToLong(IntToLongFunction mapper) {
    return new ExecutorDrivenAsyncLongStream(sync().mapToLong(mapper), executor());
  }

  @Override
  public AsyncDoubleStream mapToDouble(IntToDoubleFunction mapper) {
    return new ExecutorDrivenAsyncDoubleStream(sync().mapToDouble(mapper), executor());
  }

  @Override
  public AsyncIntStream flatMap(IntFunction<? extends IntStream> mapper) {
    return new ExecutorDrivenAsyncIntStream(sync().flatMap(mapper), executor());
  }

  @Override
  public AsyncIntStream distinct() {
    return new ExecutorDrivenAsyncIntStream(sync().distinct(), executor());
  }

  @Override
  public AsyncIntStream sorted() {
    return new ExecutorDrivenAsyncIntStream(sync().sorted(), executor());
  }

  @Override
  public AsyncIntStream peek(IntConsumer action) {
    return new ExecutorDrivenAsyncIntStream(sync().peek(action), executor());
  }

  @Override
  public AsyncIntStream limit(long maxSize) {
    // Negative sizes are rejected by the stream with IllegalArgumentException at this call, not
    // later inside the Operation.
    return new ExecutorDrivenAsyncIntStream(sync().limit(maxSize), executor());
  }

  @Override
  public AsyncIntStream skip(long n) {
    return new ExecutorDrivenAsyncIntStream(sync().skip(n), executor());
  }

  @Override
  public Operation<Void> forEach(IntConsumer action) {
    // There is no result value to return, so consume is used and the Operation completes with
    // Void.
    return consume(s -> s.forEach(action));
  }

  @Override
  public Operation<Void> forEachOrdered(IntConsumer action) {
    return consume(s -> s.forEachOrdered(action));
  }

  @Override
  public Operation<int[]> toArray() {
    return dispatch(IntStream::toArray);
  }

  @Override
  public Operation<Integer> reduce(int identity, IntBinaryOperator op) {
    // The identity is returned when there are no elements, so reduce(1, (a, b) -> a * b) on an
    // empty stream gives 1.
    return dispatch(s -> s.reduce(identity, op));
  }

  @Override
  public Operation<OptionalInt> reduce(IntBinaryOperator op) {
    // Without an identity, an empty stream yields OptionalInt.empty() rather than a default
    // number.
    return dispatch(s -> s.reduce(op));
  }

  @Override
  public <R> Operation<R> collect(Supplier<R> supplier, ObjIntConsumer<R> accumulator, BiConsumer<R, R> combiner) {
    return dispatch(s -> s.collect(supplier, accumulator, combiner));
  }

  @Override
  public Operation<Integer> sum() {
    // The int total wraps on overflow: summing Integer.MAX_VALUE and 1 gives Integer.MIN_VALUE.
    return dispatch(IntStream::sum);
  }

  @Override
  public Operation<OptionalInt> min() {
    return dispatch(IntStream::min);
  }

  @Override
  public Operation<OptionalInt> max() {
    return dispatch(IntStream::max);
  }

  @Override
  public Operation<Long> count() {
    return dispatch(IntStream::count);
  }

  @Override
  public Operation<OptionalDouble> average() {
    return dispatch(IntStream::average);
  }

  @Override
  public Operation<IntSummaryStatistics> summaryStatistics() {
    // The statistics keep their sum as a long, so Integer.MAX_VALUE and 1 report a sum of
    // 2147483648, unlike sum().
    return dispatch(IntStream::summaryStatistics);
  }

  @Override
  public Operation<Boolean> anyMatch(IntPredicate predicate) {
    // The match operations can stop early once the answer is known. On no elements, anyMatch gives
    // false and the other two give true.
    return dispatch(s -> s.anyMatch(predicate));
  }

  @Override
  public Operation<Boolean> allMatch(IntPredicate predicate) {
    return dispatch(s -> s.allMatch(predicate));
  }

  @Override
  public Operation<Boolean> noneMatch(IntPredicate predicate) {
    return dispatch(s -> s.noneMatch(predicate));
  }

  @Override
  public Operation<OptionalInt> findFirst() {
    return dispatch(IntStream::findFirst);
  }

  @Override
  public Operation<OptionalInt> findAny() {
    return dispatch(IntStream::findAny);
  }

  @Override
  public AsyncLongStream asLongStream() {
    // Widening keeps every value exactly; -1 stays -1 as a long.
    return new ExecutorDrivenAsyncLongStream(sync().asLongStream(), executor());
  }

  @Override
  public AsyncDoubleStream asDoubleStream() {
    return new ExecutorDrivenAsyncDoubleStream(sync().asDoubleStream(), executor());
  }

  @Override
  public AsyncStream<Integer> boxed() {
    return new ExecutorDrivenAsyncStream<>(sync().boxed(), executor());
  }

  @Override
  public AsyncIntStream sequential() {
    return new ExecutorDrivenAsyncIntStream(sync().sequential(), executor());
  }

  @Override
  public AsyncIntStream parallel() {
    // Only the execution mode changes, and the last sequential or parallel call in the chain wins
    // for the whole pipeline.
    return new ExecutorDrivenAsyncIntStream(sync().parallel(), executor());
  }

  @Override
  public PrimitiveIterator.OfInt iterator() {
    // Obtaining the iterator is a terminal step performed synchronously on the caller's thread,
    // bypassing the executor and leaving the stream unusable for further operations.
    return sync().iterator();
  }

  @Override
  public Spliterator.OfInt spliterator() {
    return sync().spliterator();
  }

  @Override
  public boolean isParallel() {
    return sync().isParallel();
  }

  @Override
  public AsyncIntStream unordered() {
    return new ExecutorDrivenAsyncIntStream(sync().unordered(), executor());
  }

  @Override
  public AsyncIntStream onClose(Runnable closeHandler) {
    // The handler is attached to the underlying pipeline and fires only when close is later
    // invoked.
    return new ExecutorDrivenAsyncIntStream(sync().onClose(closeHandler), executor());
  }

  @Override
  public void close() {
    // Runs the pipeline's close handlers directly on the calling thread.
    sync().close();
  }
}
