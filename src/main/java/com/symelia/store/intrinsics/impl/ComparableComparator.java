/*
 * A chainable comparator whose head compares the function's values by their natural order.
 * Appending a tie-breaker builds a new ComparableComparator with the same function and an extended
 * tail. Reversing uses a comparator class made for this kind.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders by the natural order of the values of an intrinsic function.
 */
@SuppressFBWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
public class ComparableComparator<T, C extends Comparable<C>> extends ChainableComparator<T, C> {

  public ComparableComparator(IntrinsicFunction<? super T, C> function) {
    this(function, Collections.emptyList());
  }

  public ComparableComparator(IntrinsicFunction<? super T, C> function, List<IntrinsicComparator<? super T>> tail) {
    // Comparator.comparing calls compareTo on the values the function gives for both inputs, so
    // the values must not be null.
    super(IntrinsicType.COMPARATOR, function, f -> Comparator.comparing(f::apply), tail);
  }

  @SuppressWarnings("deprecation")
  @Override
  public IntrinsicComparator<T> reversed() {
    return new ReverseComparableComparator<>(this);
  }

  @Override
  <U extends T> ComparableComparator<U, C> append(IntrinsicComparator<? super U> next) {
    // Keeps the same function and adds next after the existing tail. The receiver is left
    // unchanged.
    return new ComparableComparator<>(getFunction(), extendTail(next));
  }
}
