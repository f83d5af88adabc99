/*
 * Adds primitive-double accessors to a comparable Double cell definition.
 */
package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildableToDoubleFunction;
import com.symelia.store.internal.function.Functions;

/**
 * A definition of a regular {@link Double} {@link Cell}.
 */
public interface DoubleCellDefinition extends ComparableCellDefinition<Double> {

  /**
   * Delegates to Functions and returns a to-double function that uses the given fallback when no
   * value is found.
   */
  default BuildableToDoubleFunction<CellCollection> doubleValueOr(double otherwise) {
      return Functions.doubleValueOr(this, otherwise);
  }

  default BuildableToDoubleFunction<CellCollection> doubleValueOrFail() {
    return Functions.doubleValueOrFail(this);
  }
}
