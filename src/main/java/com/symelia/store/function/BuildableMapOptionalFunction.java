/*
 * Key and value tests for an Optional map that return a plain Boolean instead of a gated
 * predicate.
 */
package com.symelia.store.function;

import com.symelia.store.StoreMap;
import com.symelia.store.TypedValue;

public interface BuildableMapOptionalFunction<T> extends BuildableComplexDataOptionalFunction<T, StoreMap> {

  default BuildableComparableFunction<T, Boolean> containsKey(String key) {
    // An absent map is replaced by StoreMap.newMap(). orElse evaluates its argument eagerly, so
    // newMap runs on every apply even when a map is present.
    return t -> this.apply(t)
        .orElse(StoreMap.newMap())
        .containsKey(key);
  }

  default BuildableComparableFunction<T, Boolean> containsValue(TypedValue<?> val) {
    return t -> this.apply(t)
        .orElse(StoreMap.newMap())
        .containsValue(val);
  }

}
