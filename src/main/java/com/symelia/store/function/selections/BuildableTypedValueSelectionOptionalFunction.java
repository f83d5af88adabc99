/*
 * Same per-type narrowing as the non-optional typed-value function, for a source where the
 * selection may be absent. Each method maps the optional selection through the matching
 * TypedValueSelection view, so an absent selection stays absent in the narrowed function.
 */
package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.TypedValue;
import com.symelia.store.TypedValueSelection;

/**
 * @param <SRC> Function source type
 *
 * @see TypedValueSelection
 */
public interface BuildableTypedValueSelectionOptionalFunction<SRC> extends
    BuildableSelectionOptionalFunction<SRC, TypedValue<?>, TypedValueSelection> {

  default BuildableComparableSelectionOptionalFunction<SRC, Boolean, Selection.ComparableSelection<Boolean>> booleans() {
    return o -> this.apply(o).map(TypedValueSelection::booleans);
  }

  default BuildableComparableSelectionOptionalFunction<SRC, Character, Selection.ComparableSelection<Character>> chars() {
    return o -> this.apply(o).map(TypedValueSelection::chars);
  }

  /**
   * The numeric views return the Integer, Long and Double subinterfaces, whose typeNumberProperly
   * turns 0 into the matching type so that sum on an absent selection yields 0, 0L or 0.0.
   */
  default BuildableNumberSelectionOptionalFunction.BuildableIntegerSelectionOptionalFunction<SRC> integers() {
    return o -> this.apply(o).map(TypedValueSelection::integers);
  }

  default BuildableNumberSelectionOptionalFunction.BuildableLongSelectionOptionalFunction<SRC> longs() {
    return o -> this.apply(o).map(TypedValueSelection::longs);
  }

  default BuildableNumberSelectionOptionalFunction.BuildableDoubleSelectionOptionalFunction<SRC> doubles() {
    return o -> this.apply(o).map(TypedValueSelection::doubles);
  }

  default BuildableComparableSelectionOptionalFunction<SRC, String, Selection.ComparableSelection<String>> strings() {
    return o -> this.apply(o).map(TypedValueSelection::strings);
  }

  default BuildableSelectionOptionalFunction<SRC, byte[], Selection<byte[]>> bytes() {
    // bytes, lists and maps have no comparable specialization, so only the basic optional
    // selection operations are available on them.
    return o -> this.apply(o).map(TypedValueSelection::bytes);
  }

  default BuildableSelectionOptionalFunction<SRC, StoreList, Selection<StoreList>> lists() {
    return o -> this.apply(o).map(TypedValueSelection::lists);
  }

  default BuildableSelectionOptionalFunction<SRC, StoreMap, Selection<StoreMap>> maps() {
    return o -> this.apply(o).map(TypedValueSelection::maps);
  }
}
