/*
 * Reversed view of a ComparableComparator whose getOriginalComparator returns that narrower type
 * instead of a plain IntrinsicComparator.
 */
package com.symelia.store.intrinsics.impl;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
@Deprecated
public class ReverseComparableComparator<T, C extends Comparable<C>> extends ReverseComparator<T> {

  public ReverseComparableComparator(ComparableComparator<T, C> comparator) {
    super(comparator);
  }

  @SuppressWarnings("unchecked")
  @Override
  public ComparableComparator<T, C> getOriginalComparator() {
    // The cast holds because the only constructor accepts a ComparableComparator and hands it to
    // super unchanged.
    return (ComparableComparator<T, C>) super.getOriginalComparator();
  }

}
