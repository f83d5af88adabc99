package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.StoreMap;
import com.symelia.store.function.BuildableMapFunction;
import com.symelia.store.function.BuildableMapOptionalFunction;
import com.symelia.store.function.selections.BuildableTypedValueSelectionFunction;
import com.symelia.store.function.selections.BuildableTypedValueSelectionOptionalFunction;

import java.util.Objects;

/**
 * A definition of a {@link StoreMap} {@link Cell}.
 */
public interface MapCellDefinition extends CellDefinition<StoreMap> {

  /**
   * Extract part of this definition's value.
   *
   * @param dotSpec the TCSON dot-specification string
   * @return a {@code Functions.Function} that extracts a TypedValue based on the given {@code dotSpec}
   */
  default BuildableTypedValueSelectionOptionalFunction<CellCollection> find(String dotSpec) {
    // Selection runs on the optional value, so a missing cell does not fail here.
    return value().find(dotSpec);
  }

  /**
   * Extract part of this definition's value, and fail if not found.
   *
   * @param dotSpec the TCSON dot-specification string
   * @return a {@code Functions.Function} that extracts a TypedValue based on the given {@code dotSpec}
   */
  default BuildableTypedValueSelectionFunction<CellCollection> findOrFail(String dotSpec) {
    // A missing cell fails through valueOrFail before dotSpec is applied.
    return valueOrFail().find(dotSpec);
  }

  /**
   * Extract part of this definition's value, or returning the passed-in default.
   *
   * @param dotSpec the TCSON dot-specification string
   * @param otherwise replacement value to return if the target isn't found
   * @return a {@code Functions.Function} that extracts a TypedValue based on the given {@code dotSpec}
   */
  default BuildableTypedValueSelectionFunction<CellCollection> findOrElse(String dotSpec, StoreMap otherwise) {
    // The default stands in for a missing cell and is then searched with dotSpec; it is not
    // returned when dotSpec matches nothing.
    return valueOr(otherwise).find(dotSpec);
  }

  @Override
  default BuildableMapOptionalFunction<CellCollection> value() {
    return r -> r.get(this);
  }

  @Override
  default BuildableMapFunction<CellCollection> valueOr(StoreMap otherwise) {
    // Checked when the function is built, not when records are evaluated.
    Objects.requireNonNull(otherwise, "Otherwise value must be non-null");
    return r -> r.get(this).orElse(otherwise);
  }

  @Override
  default BuildableMapFunction<CellCollection> valueOrFail() {
    // Throws if the record has no such cell.
    return r -> r.get(this).get();
  }
}
