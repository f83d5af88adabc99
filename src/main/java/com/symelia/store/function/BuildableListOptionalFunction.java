/*
 * Optional-list counterpart of contains, gated on the base result being present.
 */
package com.symelia.store.function;

import com.symelia.store.StoreList;
import com.symelia.store.TypedValue;
import com.symelia.store.internal.function.GatedPredicate;

public interface BuildableListOptionalFunction<T> extends BuildableComplexDataOptionalFunction<T,
    StoreList> {

  default BuildablePredicate<T> contains(TypedValue<?> target) {
    // An absent list makes the second function yield false without consulting contains.
    return GatedPredicate.gated(src -> this.apply(src).isPresent(),
        t -> this.apply(t).map(list -> list.contains(target)).orElse(false));
  }
}
