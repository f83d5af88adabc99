package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.StoreList;
import com.symelia.store.function.BuildableListFunction;
import com.symelia.store.function.BuildableListOptionalFunction;
import com.symelia.store.function.selections.BuildableTypedValueSelectionFunction;
import com.symelia.store.function.selections.BuildableTypedValueSelectionOptionalFunction;

import java.util.Objects;

/**
 * A definition of a {@link StoreList} {@link Cell}.
 */
public interface ListCellDefinition extends CellDefinition<StoreList> {

  /**
   * Extract part of this definition's value.
   *
   * @param dotSpec the TCSON dot-specification string
   * @return a {@code Functions.Function} that extracts a value based on the given {@code dotSpec}
   */
  default BuildableTypedValueSelectionOptionalFunction<CellCollection> find(String dotSpec) {
    // Selection runs on the optional value, so a missing cell does not fail here.
    return value().find(dotSpec);
  }

  /**
   * Extract part of this definition's value, and fail if not found.
   *
   * @param dotSpec the TCSON dot-specification string
   * @return a {@code Functions.Function} that extracts a value based on the given {@code dotSpec}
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
   * @return a {@code Functions.Function} that extracts a value based on the given {@code dotSpec}
   */
  default BuildableTypedValueSelectionFunction<CellCollection> findOrElse(String dotSpec, StoreList otherwise) {
    // The default stands in for a missing cell and is then searched with dotSpec; it is not
    // returned when dotSpec matches nothing.
    return valueOr(otherwise).find(dotSpec);
  }

  @Override
  default BuildableListOptionalFunction<CellCollection> value() {
    return r -> r.get(this);
  }

  @Override
  default BuildableListFunction<CellCollection> valueOr(StoreList otherwise) {
    // Checked when the function is built, not when records are evaluated.
    Objects.requireNonNull(otherwise, "Otherwise value must be non-null");
    return r -> r.get(this).orElse(otherwise);
  }

  @Override
  default BuildableListFunction<CellCollection> valueOrFail() {
    // Throws if the record has no such cell.
    return r -> r.get(this).get();
  }
}
