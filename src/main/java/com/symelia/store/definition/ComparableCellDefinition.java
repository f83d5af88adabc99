/*
 * Narrows the value-reading functions of a definition to comparable function types, so their
 * results offer comparisons and sorting.
 */
package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableComparableOptionalFunction;

import java.util.Objects;

/**
 * A definition of a {@link com.symelia.store.Cell} whose values are {@link Comparable}: its value
 * functions compare and sort.
 *
 * @param <T> the value type
 */
public interface ComparableCellDefinition<T extends Comparable<T>> extends CellDefinition<T> {

  @Override
  default BuildableComparableOptionalFunction<CellCollection, T> value() {
    // Same lookup as CellDefinition's; only the lambda now targets the comparable optional
    // function type. The two overrides below follow the same pattern.
    return r -> r.get(this);
  }

  @Override
  default BuildableComparableFunction<CellCollection, T> valueOr(T otherwise) {
    Objects.requireNonNull(otherwise, "Otherwise value must be non-null");
    return r -> r.get(this).orElse(otherwise);
  }

  @Override
  default BuildableComparableFunction<CellCollection, T> valueOrFail() {
    return r -> r.get(this).get();
  }
}
