/*
 * Adds a membership test to list-valued builders by calling StoreList.contains on the base result.
 */
package com.symelia.store.function;

import com.symelia.store.StoreList;
import com.symelia.store.TypedValue;

public interface BuildableListFunction<T> extends BuildableComplexDataFunction<T, StoreList> {

  default BuildablePredicate<T> contains(TypedValue<?> target) {
    return src -> apply(src).contains(target);
  }
}
