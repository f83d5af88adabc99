/*
 * A comparison predicate over two functions that always give a value. test applies both functions
 * and passes their values to ComparisonType.evaluate. negate builds a node with the complementary
 * operator.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

/**
 * Compares the values of two functions that always give one.
 */
public class NonGatedComparison<T, R> extends Comparison<T> {

  private NonGatedComparison(IntrinsicFunction<? super T, R> left, ComparisonType operator, IntrinsicFunction<? super T, R> right) {
    super(IntrinsicType.PREDICATE_COMPARISON, left, operator, right);
  }

  /**
   * A two-argument static factory for an equality test, not an override of Object.equals. It
   * accepts any value type, including arrays, which compare by content.
   */
  public static <T, R> NonGatedComparison<T, R> equals(IntrinsicFunction<? super T, R> left, IntrinsicFunction<? super T, R> right) {
    return new NonGatedComparison<>(left, ComparisonType.EQUAL, right);
  }

  public static <T, R extends Comparable<R>> NonGatedComparison<T, R> compare(IntrinsicFunction<? super T, R> left,
      ComparisonType operator, IntrinsicFunction<? super T, R> right) {
    return new NonGatedComparison<>(left, operator, right);
  }

  @Override
  public boolean test(T t) {
    // Both sides are applied on every call. With an ordering operator, a null left value throws in
    // evaluate.
    return getOperator().evaluate(getLeft().apply(t), getRight().apply(t));
  }

  @SuppressWarnings("unchecked")
  @Override
  public NonGatedComparison<T, R> negate() {
    // Because both sides always have a value, the negation is the exact complement. For example,
    // if (x > 5) is true for x = 7, then (x <= 5) is false.
    return new NonGatedComparison<>((IntrinsicFunction<? super T, R>) getLeft(), getOperator().negate(),
        (IntrinsicFunction<? super T, R>) getRight());
  }
}
