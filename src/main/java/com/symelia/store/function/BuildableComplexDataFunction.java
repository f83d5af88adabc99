/*
 * Builders that apply the base function to get a ComplexData and then query it, so the base result
 * must be non-null or each query throws NullPointerException.
 */
package com.symelia.store.function;

import com.symelia.store.ComplexData;
import com.symelia.store.function.selections.BuildableTypedValueSelectionFunction;

public interface BuildableComplexDataFunction<T, C extends ComplexData>
    extends BuildableFunction<T, C> {

  default BuildableTypedValueSelectionFunction<T> find(String spec) {
    return t -> this.apply(t)
        .find(spec);
  }

  default BuildableComparableFunction<T, Integer> size() {
    return t -> this.apply(t)
        .size();
  }

  default BuildablePredicate<T> isEmpty() {
    return t -> this.apply(t)
        .isEmpty();
  }

  default BuildablePredicate<T> notEmpty() {
    // This is the plain negation of isEmpty, so it is true exactly when the base result has at
    // least one element.
    return this.isEmpty()
        .negate();
  }

}
