package com.symelia.store;

import com.symelia.store.definition.CellDefinition;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.selections.BuildableTypedValueSelectionFunction;
import com.symelia.store.internal.function.Functions;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * A keyed collection of cells defining a record.
 *
 * @param <K> the {@code Comparable} type of the key for the {@code Record}
 */
public interface Record<K extends Comparable<K>> extends KeyedCellCollection<K> {

  /**
   * Provides a {@code Predicate} in terms of this {@code Record} type for testing
   * equality of another {@code Record}.
   *
   * <p>The returned predicate compares this object to another {@code Record} for
   * equality exactly as a call to {@link #equals(Object)} would.  This is a convenience
   * method for creating an {@code equals} predicate of the correct static type.</p>
   *
   * @return a {@code BuildablePredicate} instance for testing {@code Record} equality.
   */
  default BuildablePredicate<? super Record<K>> getEqualsPredicate() {
    // The method reference is bound to this record, so the predicate keeps the record reachable
    // for as long as the predicate lives, and it tests exactly as equals does.
    return this::equals;
  }

  /**
   * Compares another object to this {@code Record} for equality.
   *
   * @param obj the object with which to compare
   * @return {@code true} if this {@code Record} or the other behave identically to this {@code Record}
   *          and represent the same logical record; otherwise {@code false}
   */
  @Override
  boolean equals(Object obj);

  /**
   * Function to extract the {@code Comparable} key of a {@link KeyedCellCollection}.
   *
   * @param <K> the type of the {@code Comparable} key
   * @return a function to extract the {@code Comparable} key of a {@code KeyedCellCollection}
   */
  static <K extends Comparable<K>> BuildableComparableFunction<KeyedCellCollection<K>, K> keyFunction() {
    return Functions.keyFunction();
  }

  /**
   * Creates a new {@code Function} to return {@link CellDefinition} instances
   * for the {@code Cell} instances of a {@code Record}.
   *
   * @return a new {@code Function} to return {@code CellDefinition} instances
   */
  static Function<Record<?>, Stream<CellDefinition<?>>> definitions() {
    return Functions.definitionsFunction();
  }

  /**
   * Creates a new {@code Function} that returns a {@code Set} of {@link CellDefinition} instances
   * for the {@code Cell} instances of a {@code Record}.
   *
   * @return a new {@code Function} that returns a {@code Set} of {@code CellDefinition} instances
   */
  static BuildableFunction<Record<?>, Set<CellDefinition<?>>> schema() {
    return Functions.schemaFunction();
  }

  /**
   * Builds a function that applies the given DotSpec selector to a keyed collection; the selector
   * string is handed to Functions as given.
   */
  static BuildableTypedValueSelectionFunction<KeyedCellCollection<?>> findFunction(String spec) {
    return Functions.recordFind(spec);
  }

  @Deprecated
  static <K extends Comparable<K>> Record<K> emptyRecord(K key) {
    // An anonymous record with the given key and no cells. Its size of 0 and its empty iterator
    // must stay in agreement.
    return new AbstractRecord<K>() {
      @Override
      public K getKey() {
        return key;
      }

      @Override
      public int size() {
        return 0;
      }

      @Override
      public Iterator<Cell<?>> iterator() {
        return Collections.emptyIterator();
      }
    };
  }
}
