/*
 * Predicate whose combinators return BuildablePredicate, so chained and, or and negate keep the
 * builder methods.
 */
package com.symelia.store.function;

import java.util.function.Predicate;

public interface BuildablePredicate<T> extends Predicate<T> {

  @Override
  default BuildablePredicate<T> and(Predicate<? super T> other) {
    // The Predicate default is adapted through its test method reference, which keeps its
    // short-circuit order.
    return Predicate.super.and(other)::test;
  }

  @Override
  default BuildablePredicate<T> negate() {
    return Predicate.super.negate()::test;
  }

  @Override
  default BuildablePredicate<T> or(Predicate<? super T> other) {
    return Predicate.super.or(other)::test;
  }

  default BuildableComparableFunction<T, Boolean> boxed() {
    // Boxing the result into a Boolean gives a Comparable value, so the predicate can be used
    // where a comparable function is expected.
    return this::test;
  }

}
