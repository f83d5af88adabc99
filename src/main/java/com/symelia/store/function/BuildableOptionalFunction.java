/*
 * Optional-valued counterpart of BuildableFunction, where equality and membership tests go through
 * GatedPredicate with a presence check as the gate.
 */
package com.symelia.store.function;

import com.symelia.store.internal.function.GatedPredicate;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public interface BuildableOptionalFunction<T, R> extends Function<T, Optional<R>> {

  default BuildablePredicate<T> is(R test) {
    // The base function may run twice per test, once for the presence gate and once for the
    // comparison; an empty result makes the comparison yield false.
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).map(a -> Objects.deepEquals(a, test)).orElse(false));
  }

  default BuildablePredicate<T> in(Set<? super R> values) {
    Objects.requireNonNull(values);
    // The set is copied at build time, and the elements are compared with deepEquals so array
    // values match by content; an empty set gives false.
    Set<? super R> collection = new LinkedHashSet<>(values);
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).map(a -> collection.stream().anyMatch(v -> Objects.deepEquals(a, v))).orElse(false));
  }

  default BuildablePredicate<T> in(R... collection) {
    Objects.requireNonNull(collection);
    return this.in(new LinkedHashSet<>(Arrays.asList(collection)));
  }
}
