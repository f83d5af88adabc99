/*
 * A comparison predicate whose left side is an Optional-valued function. test unwraps the Optional
 * and evaluates the operator only when a value is present. negate builds another gated comparison
 * with the complementary operator and the same functions.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Optional;

/**
 * Compares the value of an optional function with another value. Where the optional function gives
 * no value, both the comparison and its negation are false.
 */
public class GatedComparison<T, R> extends Comparison<T> {

  private GatedComparison(IntrinsicFunction<? super T, Optional<R>> left, ComparisonType operator, IntrinsicFunction<? super T, R> right) {
    super(IntrinsicType.PREDICATE_GATED_COMPARISON, left, operator, right);
  }

  /**
   * A two-argument static factory for an equality test, not an override of Object.equals. Unlike
   * compare, it does not require a Comparable value type, so it can also take byte[] values.
   */
  public static <T, R> GatedComparison<T, R> equals(IntrinsicFunction<? super T, Optional<R>> left, IntrinsicFunction<? super T, R> right) {
    return new GatedComparison<>(left, ComparisonType.EQUAL, right);
  }

  public static <T, R extends Comparable<R>> GatedComparison<T, R> compare(IntrinsicFunction<? super T, Optional<R>> left,
      ComparisonType operator, IntrinsicFunction<? super T, R> right) {
    return new GatedComparison<>(left, operator, right);
  }

  @Override
  public boolean test(T t) {
    // The right function is applied only when the left Optional holds a value. An empty left gives
    // false without evaluating the operator.
    return ((Optional<?>) getLeft().apply(t)).map(value -> getOperator().evaluate(value, getRight().apply(t))).orElse(false);
  }

  @SuppressWarnings("unchecked")
  @Override
  public GatedComparison<T, R> negate() {
    // The casts restore the type parameters that the Comparison getters lose. They hold because
    // both constructors accept only functions of these types.
    return new GatedComparison<>((IntrinsicFunction<? super T, Optional<R>>) getLeft(), getOperator().negate(),
        (IntrinsicFunction<? super T, R>) getRight());
  }
}
