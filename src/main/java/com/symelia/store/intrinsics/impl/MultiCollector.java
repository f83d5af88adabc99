/*
 * Runs several collectors over one stream and returns their results as a list in collector order.
 * createAndOptimize picks one of three forms: a MultiCollector when every input is intrinsic; a
 * MultiCollector wrapped with per-position finishers when the only non-intrinsic inputs are
 * CollectingAndThen; or a plain CompositeCollector otherwise. Each instance delegates every
 * Collector method to one CompositeCollector, while incoming exposes the child collectors as the
 * intrinsic inputs.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.Tuple;
import com.symelia.store.internal.function.CompositeCollector;
import com.symelia.store.intrinsics.Intrinsic;
import com.symelia.store.intrinsics.IntrinsicCollector;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class MultiCollector<T> implements IntrinsicCollector<T, List<Object>, List<Object>> {

  private final List<IntrinsicCollector<T, ?, ?>> collectors;
  private final Collector<T, List<Object>, List<Object>> localDelegate;

  @SuppressWarnings("unchecked")
  public static <T> Collector<T, List<Object>, List<Object>> createAndOptimize(List<Collector<T, ?, ?>> collectors) {
    if (collectors.stream().allMatch(c -> c instanceof IntrinsicCollector)) {
      return new MultiCollector<>((List) collectors);
    } else if (collectors.stream().allMatch(c -> (c instanceof IntrinsicCollector || c instanceof CollectingAndThen))) {
      List<Tuple<? extends IntrinsicCollector<T, ?, ?>, Function<Object, Object>>> extraction = collectors.stream()
          .map(c -> {
            if (c instanceof IntrinsicCollector) {
              return Tuple.of((IntrinsicCollector<T, ?, ?>) c, Function.<Object>identity());
            } else if (c instanceof CollectingAndThen) {
              return Tuple.of(((CollectingAndThen<T, ?, ?>) c).downstream(), ((CollectingAndThen<T, ?, ?>) c).finalFinisher());
            } else {
              // Unreachable given the allMatch test above; it fails loudly if the two checks ever
              // diverge.
              throw new AssertionError(c);
            }
          })
          .collect(Collectors.toList());

      return CollectingAndThen.createAndOptimize(new MultiCollector<>(extraction.stream().map(Tuple::getFirst)
              .collect(Collectors.toList())),
          transformList(extraction.stream().map(Tuple::getSecond).collect(Collectors.toList())));
    } else {
      // Any other collector type rules out the intrinsic form, so a plain composite is returned.
      return new CompositeCollector<>(collectors);
    }
  }

  /**
   * Applies the function at index i to the result at index i. The result list must be in the same
   * order and of the same size as the function list.
   */
  private static Function<List<Object>, List<Object>> transformList(List<Function<Object, Object>> functions) {
    return list -> {
      List<Object> result = new ArrayList<>(list.size());
      for (int i = 0; i < list.size(); i++) {
        result.add(functions.get(i).apply(list.get(i)));
      }
      return result;
    };
  }

  public MultiCollector(List<IntrinsicCollector<T, ?, ?>> collectors) {
    this.collectors = collectors;
    // Built once here and shared by every delegated Collector method.
    this.localDelegate = new CompositeCollector<>(collectors);
  }

  @Override
  public Supplier<List<Object>> supplier() {
    return localDelegate.supplier();
  }

  @Override
  public BiConsumer<List<Object>, T> accumulator() {
    return localDelegate.accumulator();
  }

  @Override
  public BinaryOperator<List<Object>> combiner() {
    return localDelegate.combiner();
  }

  @Override
  public Function<List<Object>, List<Object>> finisher() {
    return localDelegate.finisher();
  }

  @Override
  public Set<Characteristics> characteristics() {
    return localDelegate.characteristics();
  }

  @Override
  public IntrinsicType getIntrinsicType() {
    return IntrinsicType.COLLECTOR_COMPOSITE;
  }

  @Override
  public List<? extends Intrinsic> incoming() {
    // Returns the list given to the constructor as it is.
    return collectors;
  }

  @Override
  public String toString() {
    return toString(Object::toString);
  }

  @Override
  public String toString(Function<Intrinsic, String> formatter) {
    // Two children print as "composite(a, b)".
    return incoming().stream().map(formatter).collect(Collectors.joining(", ", "composite(", ")"));
  }

  public Collection<? extends Collector<T, ?, ?>> collectors() {
    return collectors;
  }
}
