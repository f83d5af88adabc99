/*
 * Defines the six comparison operators, each with its printed symbol. evaluate tests two values,
 * and negate gives the complementary operator.
 */
package com.symelia.store.intrinsics.impl;

import java.util.Objects;

/**
 * The comparisons of two values: equality compares arrays by content, and the orderings use the
 * values' natural order.
 */
public enum ComparisonType {
  EQUAL("=="),
  NOT_EQUAL("!="),
  GREATER_THAN(">"),
  LESS_THAN("<"),
  GREATER_THAN_OR_EQUAL(">="),
  LESS_THAN_OR_EQUAL("<=");

  private final String symbol;

  ComparisonType(String symbol) {
    this.symbol = symbol;
  }

  @SuppressWarnings("unchecked")
  public boolean evaluate(Object left, Object right) {
    switch (this) {
      case EQUAL:
        // deepEquals compares arrays by content, so two separate byte[] {1, 2} arrays count as
        // EQUAL. Two nulls are also equal.
        return Objects.deepEquals(left, right);
      case NOT_EQUAL:
        return !Objects.deepEquals(left, right);
      default:
        // The four orderings cast left to Comparable and call compareTo once. A null left throws
        // NullPointerException, and a left value that is not Comparable throws ClassCastException.
        int comparison = ((Comparable<Object>) left).compareTo(right);
        switch (this) {
          case GREATER_THAN:
            return comparison > 0;
          case LESS_THAN:
            return comparison < 0;
          case GREATER_THAN_OR_EQUAL:
            return comparison >= 0;
          default:
            // Only LESS_THAN_OR_EQUAL reaches this default, since the outer switch has already
            // handled the two equality cases.
            return comparison <= 0;
        }
    }
  }

  /**
   * @return the comparison that holds exactly where this one does not
   */
  public ComparisonType negate() {
    // Each ordering maps to its complement, not to its mirror. For example, 5 > 3 is true, and the
    // negation 5 <= 3 is false.
    switch (this) {
      case EQUAL:
        return NOT_EQUAL;
      case NOT_EQUAL:
        return EQUAL;
      case GREATER_THAN:
        return LESS_THAN_OR_EQUAL;
      case LESS_THAN:
        return GREATER_THAN_OR_EQUAL;
      case GREATER_THAN_OR_EQUAL:
        return LESS_THAN;
      default:
        return GREATER_THAN;
    }
  }

  @Override
  public String toString() {
    return symbol;
  }
}
