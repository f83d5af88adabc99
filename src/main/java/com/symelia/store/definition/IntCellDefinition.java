/*
 * Adds primitive-int accessors to a comparable Integer cell definition.
 */
package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildableToIntFunction;
import com.symelia.store.internal.function.Functions;

/**
 * A definition of a regular {@link Integer} {@link Cell}.
 */
public interface IntCellDefinition extends ComparableCellDefinition<Integer> {

  /**
   * Delegates to Functions and returns a to-int function that uses the given fallback when no
   * value is found.
   */
  default BuildableToIntFunction<CellCollection> intValueOr(int otherwise) {
      return Functions.intValueOr(this, otherwise);
  }

  default BuildableToIntFunction<CellCollection> intValueOrFail() {
    return Functions.intValueOrFail(this);
  }
}
