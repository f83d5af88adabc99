package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.function.BuildableComparableFunction;

/**
 * Specialization of {@code BuildableComparableSelectionOptionalFunction} for the case where the selection is type {@code Number}
 * and {@code Comparable}.
 *
 * @param <SRC> Function source type
 * @param <T> Selection type
 * @param <P> Selection type
 */
public interface BuildableNumberSelectionOptionalFunction<SRC, T extends Number & Comparable<T>, P extends Selection.NumberSelection<T>>
    extends BuildableComparableSelectionOptionalFunction<SRC, T, P> {

  /**
   * Converts a Number to T; sum uses it to type its zero. Each numeric subinterface below supplies
   * it.
   */
  T typeNumberProperly(Number t);

  default BuildableComparableFunction<SRC, T> sum() {
    // An absent selection sums to zero, converted to T so a Long selection yields 0L and a Double
    // one 0.0, not an Integer 0.
    return o -> apply(o).map(Selection.NumberSelection::sum).orElse(typeNumberProperly(0));
  }

  interface BuildableIntegerSelectionOptionalFunction<SRC> extends BuildableNumberSelectionOptionalFunction<SRC, Integer, Selection.IntSelection> {
    @Override
    default Integer typeNumberProperly(Number t) {
      return t.intValue();
    }
  }

  interface BuildableLongSelectionOptionalFunction<SRC>  extends BuildableNumberSelectionOptionalFunction<SRC, Long, Selection.LongSelection> {
    @Override
    default Long typeNumberProperly(Number t) {
      return t.longValue();
    }
  }

  interface BuildableDoubleSelectionOptionalFunction<SRC> extends BuildableNumberSelectionOptionalFunction<SRC, Double, Selection.DoubleSelection> {
    @Override
    default Double typeNumberProperly(Number t) {
      return t.doubleValue();
    }
  }
}
