/*
 * Holds the left function, the operator and the right function shared by both kinds of comparison
 * predicate. It supplies the getters that their test and negate methods use, along with equality,
 * hashing and printing over all three parts. The subclasses decide how the left value is unwrapped
 * before ComparisonType.evaluate runs.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Objects;

/**
 * The structure shared by {@link NonGatedComparison} and {@link GatedComparison}: a function, an
 * operator and the function, usually a constant, that it is compared with.
 */
abstract class Comparison<T> extends LeafIntrinsicPredicate<T> {

  private final IntrinsicFunction<? super T, ?> left;
  private final ComparisonType operator;
  private final IntrinsicFunction<? super T, ?> right;

  /**
   * The parameter order sets the direction of the comparison: the left value is the one on which
   * compareTo is called.
   */
  Comparison(IntrinsicType type, IntrinsicFunction<? super T, ?> left, ComparisonType operator, IntrinsicFunction<? super T, ?> right) {
    super(type);
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  IntrinsicFunction<? super T, ?> getLeft() {
    return left;
  }

  ComparisonType getOperator() {
    return operator;
  }

  IntrinsicFunction<? super T, ?> getRight() {
    return right;
  }

  @Override
  public boolean equals(Object o) {
    if (!super.equals(o)) return false;
    Comparison<?> that = (Comparison<?>) o;
    // The operator is an enum, so == is enough. Two comparisons with swapped sides, such as a < b
    // and b > a, are not equal.
    return operator == that.operator && left.equals(that.left) && right.equals(that.right);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), left, operator, right);
  }

  @Override
  public String toString() {
    // For example, a left function a, operator GREATER_THAN and a constant 5 print as "(a > 5)".
    return "(" + left + " " + operator + " " + right + ")";
  }
}
