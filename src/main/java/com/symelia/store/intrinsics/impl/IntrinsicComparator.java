/*
 * Base for comparators that are themselves intrinsic nodes. Each thenComparing variant checks
 * whether its argument is intrinsic. If it is, the variant extends the chain through the abstract
 * append or thenComparingIntrinsic, so the combined comparator stays an intrinsic. Otherwise it
 * falls back to the Comparator default, whose result is an ordinary comparator. Int, long and
 * double key extractors are wrapped in a ComparableComparator over their boxed values.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicToIntFunction;
import com.symelia.store.intrinsics.IntrinsicToLongFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public abstract class IntrinsicComparator<T> extends LeafIntrinsic implements Comparator<T> {

  IntrinsicComparator(IntrinsicType type) {
    super(type);
  }

  /**
   * Redeclared with a narrower return type, so a reversed intrinsic comparator is still intrinsic.
   */
  public abstract IntrinsicComparator<T> reversed();

  @Override
  public Comparator<T> thenComparing(Comparator<? super T> other) {
    if (other instanceof IntrinsicComparator) {
      // The cast is unchecked; the instanceof test has already established the runtime type.
      return append((IntrinsicComparator<? super T>) other);
    } else {
      return Comparator.super.thenComparing(other);
    }
  }

  abstract <U extends T> IntrinsicComparator<U> append(IntrinsicComparator<? super U> next);

  @Override
  public <U extends Comparable<? super U>> Comparator<T> thenComparing(Function<? super T, ? extends U> keyExtractor) {
    if (keyExtractor instanceof IntrinsicFunction) {
      return thenComparingIntrinsic((IntrinsicFunction<? super T, ? extends U>) keyExtractor);
    } else {
      return Comparator.super.thenComparing(keyExtractor);
    }
  }

  abstract <U extends Comparable<? super U>> IntrinsicComparator<T> thenComparingIntrinsic(IntrinsicFunction<? super T, ? extends U> keyExtractor);

  @Override
  public Comparator<T> thenComparingInt(ToIntFunction<? super T> keyExtractor) {
    if (keyExtractor instanceof IntrinsicToIntFunction) {
      // The cast requires the int extractor to also be an IntrinsicFunction yielding Integer, so
      // that ComparableComparator can order the boxed keys.
      IntrinsicFunction<T, Integer> nextFunction = (IntrinsicFunction<T, Integer>) keyExtractor;
      return append(new ComparableComparator<>(nextFunction));
    } else {
      return Comparator.super.thenComparingInt(keyExtractor);
    }
  }

  @Override
  public Comparator<T> thenComparingLong(ToLongFunction<? super T> keyExtractor) {
    if (keyExtractor instanceof IntrinsicToLongFunction) {
      IntrinsicFunction<T, Long> nextFunction = (IntrinsicFunction<T, Long>) keyExtractor;
      return append(new ComparableComparator<>(nextFunction));
    } else {
      return Comparator.super.thenComparingLong(keyExtractor);
    }
  }

  @Override
  public Comparator<T> thenComparingDouble(ToDoubleFunction<? super T> keyExtractor) {
    if (keyExtractor instanceof IntrinsicToDoubleFunction) {
      IntrinsicFunction<T, Double> nextFunction = (IntrinsicFunction<T, Double>) keyExtractor;
      return append(new ComparableComparator<>(nextFunction));
    } else {
      return Comparator.super.thenComparingDouble(keyExtractor);
    }
  }
}
