/*
 * Collector that delegates every Collector method to the wrapped collector, so when used as an
 * ordinary collector it behaves exactly like that collector. applyTo, the CompoundCollector entry
 * point, first passes the whole stream through the optimizer and only then collects it.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.CompoundCollector;

import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;
import java.util.stream.Stream;

public class OptimizeThenCollect<T, U, V> implements CompoundCollector<T, U, V> {

  private final UnaryOperator<Stream<? extends T>> optimizer;
  private final Collector<T, U, V> collector;

  /**
   * Returns the Collector type, so callers need not know about applyTo.
   */
  public static <T, U, V> Collector<T, U, V> optimizeThenCollect(UnaryOperator<Stream<? extends T>> optimizer, Collector<T, U, V> collector) {
    return new OptimizeThenCollect<>(optimizer, collector);
  }

  private OptimizeThenCollect(UnaryOperator<Stream<? extends T>> optimizer, Collector<T, U, V> collector) {
    this.optimizer = optimizer;
    this.collector = collector;
  }

  @Override
  public Supplier<U> supplier() {
    return collector.supplier();
  }

  @Override
  public BiConsumer<U, T> accumulator() {
    return collector.accumulator();
  }

  @Override
  public BinaryOperator<U> combiner() {
    return collector.combiner();
  }

  @Override
  public Function<U, V> finisher() {
    return collector.finisher();
  }

  @Override
  public Set<Characteristics> characteristics() {
    return collector.characteristics();
  }

  @Override
  public V applyTo(Stream<? extends T> stream) {
    // The optimizer receives the stream before any element is accumulated and may return a
    // different stream, which is the one that gets collected.
    return optimizer.apply(stream).collect(collector);
  }
}
