/*
 * Adds primitive-long accessors to a comparable Long cell definition.
 */
package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildableToLongFunction;
import com.symelia.store.internal.function.Functions;

/**
 * A definition of a regular {@link Long} {@link Cell}.
 */
public interface LongCellDefinition extends ComparableCellDefinition<Long> {

  /**
   * Delegates to Functions and returns a to-long function that uses the given fallback when no
   * value is found.
   */
  default BuildableToLongFunction<CellCollection> longValueOr(long otherwise) {
      return Functions.longValueOr(this, otherwise);
  }

  default BuildableToLongFunction<CellCollection> longValueOrFail() {
    return Functions.longValueOrFail(this);
  }
}
