/*
 * Optional-valued counterparts of the ComplexData builders: find and size pass an empty base
 * result through as empty, and the emptiness tests are built as gated predicates.
 */
package com.symelia.store.function;

import com.symelia.store.ComplexData;
import com.symelia.store.function.selections.BuildableTypedValueSelectionOptionalFunction;
import com.symelia.store.internal.function.GatedPredicate;

public interface BuildableComplexDataOptionalFunction<T, C extends ComplexData> extends
    BuildableOptionalFunction<T, C> {

  default BuildableTypedValueSelectionOptionalFunction<T> find(String spec) {
    return t -> this.apply(t)
        .map(cdt -> cdt.find(spec));
  }

  default BuildableComparableOptionalFunction<T, Integer> size() {
    return t -> this.apply(t)
        .map(ComplexData::size);
  }

  default BuildablePredicate<T> isEmpty() {
    // The presence check is the gate; an absent value makes the second function yield false.
    return GatedPredicate.gated(src -> this.apply(src).isPresent(),
        t -> this.apply(t).map(ComplexData::isEmpty).orElse(false));
  }

  default BuildablePredicate<T> notEmpty() {
    // This negates the gated isEmpty predicate rather than checking presence itself.
    return this.isEmpty()
        .negate();
  }
}
