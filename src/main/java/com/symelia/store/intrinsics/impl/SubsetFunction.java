/*
 * Intrinsic function that narrows a keyed cell collection to the cells whose definitions are in a
 * fixed set. Equality, hashing and the printed form all depend on that set, so two functions that
 * select the same definitions compare equal.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.KeyedCellCollection;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An intrinsic {@link com.symelia.store.function.BuildableFunction} returning a subset
 * of the cells on an input record.
 *
 * @param <K> the record key type
 */
public class SubsetFunction<K extends Comparable<K>> extends LeafIntrinsic
    implements IntrinsicFunction<KeyedCellCollection<K>, KeyedCellCollection<K>>,
               BuildableFunction<KeyedCellCollection<K>, KeyedCellCollection<K>> {

  private final Set<CellDefinition<?>> definitions;

  public SubsetFunction(Set<CellDefinition<?>> definitions) {
    super(IntrinsicType.SUBSET_FUNCTION);
    // The copy is taken before the null check, so later changes to the caller's set do not affect
    // this function.
    this.definitions = new HashSet<>(definitions);
    // A null definition makes requireNonNull throw NullPointerException, so construction fails.
    this.definitions.forEach(Objects::requireNonNull);
  }

  @Override
  public KeyedCellCollection<K> apply(KeyedCellCollection<K> cells) {
    // The work is delegated to subset with the same set on every call. An empty definition set
    // passes an empty set.
    return cells.subset(definitions);
  }

  public Set<CellDefinition<?>> definitions() {
    // This returns the internal set itself, not a copy.
    return definitions;
  }

  @Override
  public boolean equals(Object o) {
    // The short-circuit && means the cast runs only after super.equals has returned true.
    return super.equals(o) && definitions.equals(((SubsetFunction<?>) o).definitions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), definitions);
  }

  @Override
  public String toString() {
    // Definitions named a and b render as "subset(a, b)" or "subset(b, a)", following HashSet
    // iteration order.
    return "subset(" + definitions.stream().map(CellDefinition::name).collect(Collectors.joining(", ")) + ")";
  }
}
