package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.function.BuildableComparableFunction;

/**
 * Specialization of {@code BuildableComparableSelectionFunction} for the case where the selection is type {@code Number}
 * and {@code Comparable}.
 *
 * @param <SRC> Function source type
 * @param <T> Selection type
 * @param <P> Selection type
 */
public interface BuildableNumberSelectionFunction<SRC, T extends Number & Comparable<T>, P extends Selection.NumberSelection<T>>
    extends BuildableComparableSelectionFunction<SRC, T, P> {

  /**
   * The sum keeps the element type T, so the result can be compared like any other T-valued
   * function.
   */
  default BuildableComparableFunction<SRC, T> sum() {
    return o -> apply(o).sum();
  }
}
