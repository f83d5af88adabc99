/*
 * Optional-string counterparts: length maps an empty result to empty, and startsWith is built as a
 * gated predicate.
 */
package com.symelia.store.function;

import com.symelia.store.internal.function.GatedPredicate;

public interface BuildableStringOptionalFunction<T> extends
    BuildableComparableOptionalFunction<T, String> {

  default BuildableComparableOptionalFunction<T, Integer> length() {
    return t -> this.apply(t)
        .map(String::length);
  }

  default BuildablePredicate<T> startsWith(String prefix) {
    // Unlike the other gated tests here, the comparison calls get() directly, which throws
    // NoSuchElementException if it ever runs on an empty result.
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).get().startsWith(prefix));
  }
}
