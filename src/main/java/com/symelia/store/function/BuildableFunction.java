/*
 * Base builder over java.util.function.Function that turns a function's result into predicates
 * comparing it with given values.
 */
package com.symelia.store.function;

import com.symelia.store.internal.function.Functions;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

public interface BuildableFunction<T, R> extends Function<T, R> {

  default BuildablePredicate<T> is(R test) {
    // Objects.deepEquals compares arrays by content, so a byte[] {1, 2} result matches a separate
    // {1, 2} test array.
    return t -> Objects.deepEquals(this.apply(t), test);
  }

  default BuildablePredicate<T> in(Set<? super R> values) {
    Objects.requireNonNull(values);
    // The set is copied when the predicate is built, so later changes to the caller's set have no
    // effect. The base function is applied again for each element compared, and an empty set
    // always gives false.
    Set<? super R> collection = new LinkedHashSet<>(values);
    return t -> collection.stream()
        .anyMatch(v -> Objects.deepEquals(this.apply(t), v));
  }

  default BuildablePredicate<T> in(R... collection) {
    Objects.requireNonNull(collection);
    return this.in(new LinkedHashSet<>(Arrays.asList(collection)));
  }

  static <T> Function<T, T> identity() {
    return Functions.identityFunction();
  }
}
