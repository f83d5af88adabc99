/*
 * Narrows a function producing a selection of typed values into selection functions of a single
 * element type, one method per type. Each method applies this function and then asks the resulting
 * selection for its view of that type. The returned function therefore supports the operations of
 * its kind. Comparable views get comparison filters, min and max; the integer, long and double
 * views add sum; bytes, lists and maps get only the basic selection operations.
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
public interface BuildableTypedValueSelectionFunction<SRC> extends
    BuildableSelectionFunction<SRC, TypedValue<?>, TypedValueSelection> {

  default BuildableComparableSelectionFunction<SRC, Boolean, Selection.ComparableSelection<Boolean>> booleans() {
    return o -> apply(o).booleans();
  }

  default BuildableComparableSelectionFunction<SRC, Character, Selection.ComparableSelection<Character>> chars() {
    return o -> apply(o).chars();
  }

  default BuildableNumberSelectionFunction<SRC, Integer, Selection.IntSelection> integers() {
    return o -> apply(o).integers();
  }

  default BuildableNumberSelectionFunction<SRC, Long, Selection.LongSelection> longs() {
    return o -> apply(o).longs();
  }

  default BuildableNumberSelectionFunction<SRC, Double, Selection.DoubleSelection> doubles() {
    return o -> apply(o).doubles();
  }

  default BuildableComparableSelectionFunction<SRC, String, Selection.ComparableSelection<String>> strings() {
    return o -> apply(o).strings();
  }

  default BuildableSelectionFunction<SRC, byte[], Selection<byte[]>> bytes() {
    return o -> apply(o).bytes();
  }

  default BuildableSelectionFunction<SRC, StoreList, Selection<StoreList>> lists() {
    return o -> apply(o).lists();
  }

  default BuildableSelectionFunction<SRC, StoreMap, Selection<StoreMap>> maps() {
    return o -> apply(o).maps();
  }
}
