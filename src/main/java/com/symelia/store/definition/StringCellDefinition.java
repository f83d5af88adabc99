/*
 * Narrows the value-reading functions of a string definition once more, to string function types,
 * over the same lookups underneath.
 */
package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildableStringFunction;
import com.symelia.store.function.BuildableStringOptionalFunction;

import java.util.Objects;

/**
 * A definition of a {@link String} {@link com.symelia.store.Cell}.
 */
public interface StringCellDefinition extends ComparableCellDefinition<String> {

  @Override
  default BuildableStringOptionalFunction<CellCollection> value() {
    return r -> r.get(this);
  }

  @Override
  default BuildableStringFunction<CellCollection> valueOr(String otherwise) {
    // As in the other overrides, a null default fails with NullPointerException when the function
    // is built, not when it runs.
    Objects.requireNonNull(otherwise, "Otherwise value must be non-null");
    return r -> r.get(this).orElse(otherwise);
  }

  @Override
  default BuildableStringFunction<CellCollection> valueOrFail() {
    return r -> r.get(this).get();
  }
}
