/*
 * Marks a buildable predicate as an intrinsic node and gives it a nesting depth, which defaults to
 * 1 for a leaf predicate.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildablePredicate;

/**
 * A predicate that is an {@link Intrinsic}.
 */
public interface IntrinsicPredicate<T> extends Intrinsic, BuildablePredicate<T> {

  /**
   * @return how deep this predicate nests other predicates: 1 for one built on none
   */
  default int depth() {
    return 1;
  }
}
