package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicPredicate;

/**
 * A predicate that takes other intrinsic predicates into account to calculate depth
 */
abstract class NestedIntrinsicPredicate<T> implements IntrinsicPredicate<T> {

  /**
   * Upper bound on the nesting depth of logical predicates.
   */
  static final int MAX_DEPTH = 256;

  /**
   * Maintain the depth of the assigned predicate.
   * The depth is calculated and cached upon creating this instance.
   */
  private final int depth;

  NestedIntrinsicPredicate(int depth) {
    // The argument is the deepest child's depth, and this predicate sits one level above it. A
    // child at 255 gives 256; a child at 256 is rejected.
    if (depth >= MAX_DEPTH) {
      throw new IllegalStateException("Logical expression depth exceeds the allowed limit of "
              + MAX_DEPTH + " nested expressions.");
    }
    this.depth = depth + 1;
  }

  /**
   * Obtain the depth of this intrinsic predicate.
   *
   * @return the predicate depth
   */
  @Override
  public int depth() {
    return this.depth;
  }
}
