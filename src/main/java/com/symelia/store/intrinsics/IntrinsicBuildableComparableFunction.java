/*
 * Gives comparable-valued intrinsic functions default comparisons that build intrinsic nodes
 * instead of opaque lambdas. Each comparison wraps its test value in a Constant and pairs it with
 * this function in a NonGatedComparison. The comparator is a ComparableComparator over this
 * function. Whole predicates and orderings therefore stay inspectable.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.intrinsics.impl.ComparableComparator;
import com.symelia.store.intrinsics.impl.ComparisonType;
import com.symelia.store.intrinsics.impl.Constant;
import com.symelia.store.intrinsics.impl.NonGatedComparison;

import java.util.Comparator;

/**
 * A comparable-valued function whose comparisons and comparator are intrinsics too.
 */
public interface IntrinsicBuildableComparableFunction<T, R extends Comparable<R>>
    extends BuildableComparableFunction<T, R>, IntrinsicFunction<T, R> {

  @Override
  default BuildablePredicate<T> is(R test) {
    // Equality has its own node factory; the four orderings go through compare with a
    // ComparisonType.
    return NonGatedComparison.equals(this, new Constant<>(test));
  }

  @Override
  default BuildablePredicate<T> isGreaterThan(R test) {
    return NonGatedComparison.compare(this, ComparisonType.GREATER_THAN, new Constant<>(test));
  }

  @Override
  default BuildablePredicate<T> isLessThan(R test) {
    return NonGatedComparison.compare(this, ComparisonType.LESS_THAN, new Constant<>(test));
  }

  @Override
  default BuildablePredicate<T> isGreaterThanOrEqualTo(R test) {
    return NonGatedComparison.compare(this, ComparisonType.GREATER_THAN_OR_EQUAL, new Constant<>(test));
  }

  @Override
  default BuildablePredicate<T> isLessThanOrEqualTo(R test) {
    return NonGatedComparison.compare(this, ComparisonType.LESS_THAN_OR_EQUAL, new Constant<>(test));
  }

  @Override
  default Comparator<T> asComparator() {
    return new ComparableComparator<>(this);
  }
}
