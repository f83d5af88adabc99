/*
 * Map-valued builders whose key and value tests return a boxed Boolean, so they can be refined
 * further with is or the comparison builders.
 */
package com.symelia.store.function;

import com.symelia.store.StoreMap;
import com.symelia.store.TypedValue;

public interface BuildableMapFunction<T> extends BuildableComplexDataFunction<T, StoreMap> {

  default BuildableComparableFunction<T, Boolean> containsKey(String key) {
    return t -> this.apply(t)
        .containsKey(key);
  }

  default BuildableComparableFunction<T, Boolean> containsValue(TypedValue<?> val) {
    // For a StoreMapImpl this is a linear scan comparing each TypedValue with val.
    return t -> this.apply(t)
        .containsValue(val);
  }
}
