/*
 * Defines lookup of cells by name and by definition over any collection of cells, plus filtered
 * views and conversion to a StoreMap. The default cell(String) scans the stream for the first cell
 * with a matching name and returns that cell; every other lookup builds on it. Implementations
 * with a name index can override it to skip the scan. SubsetView wraps another collection and
 * refilters it on every iteration, so it reflects later changes to that collection.
 */
package com.symelia.store;

import com.symelia.store.definition.CellDefinition;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

/**
 * A collection of {@link Cell}s, at most one of each name.
 */
public interface CellCollection extends Collection<Cell<?>> {

  /**
   * @return the value of the cell with this definition's name and type, if there is one
   */
  default <T> Optional<T> get(CellDefinition<T> cellDefinition) {
    // A cell found by name but with a different type yields empty rather than failing the cast: a
    // cell x:INT looked up with the definition x:LONG gives Optional.empty().
    return cell(cellDefinition.name())
        .filter(c -> c.definition().equals(cellDefinition))
        .map(c -> cellDefinition.type().getJDKType().cast(c.value()));
  }

  /**
   * @return the value of the cell with this name, if there is one
   */
  default Optional<?> get(String cellName) {
    return cell(cellName).map(Cell::value);
  }

  default Optional<Cell<?>> cell(String name) {
    return stream().filter(c -> c.definition().name().equals(name)).findFirst();
  }

  /**
   * Returns a view of this collection holding only the cells of the given definitions.
   */
  default CellCollection subset(Set<CellDefinition<?>> definitions) {
    // The definitions are copied into a new HashSet, so later changes to the caller's set leave
    // the view unchanged.
    return new SubsetView(this, new HashSet<>(definitions));
  }

  default CellCollection subset(CellDefinition<?>... definitions) {
    return subset(new HashSet<>(Arrays.asList(definitions)));
  }

  /**
   * @return a new {@code StoreMap} holding each cell's value under its name
   */
  default StoreMap asStoreMap() {
    return StoreMap.mapOf(this);
  }

  /**
   * A running view on another collection showing only the cells whose definitions it was given.
   */
  class SubsetView extends AbstractCollection<Cell<?>> implements CellCollection {
    private final CellCollection of;
    private final Set<CellDefinition<?>> definitions;

    protected SubsetView(CellCollection of, Set<CellDefinition<?>> definitions) {
      this.of = of;
      this.definitions = definitions;
    }

    /**
     * @return the definitions this view selects, whether or not the underlying collection holds them
     */
    public Set<CellDefinition<?>> definitions() {
      return Collections.unmodifiableSet(definitions);
    }

    @Override
    public Iterator<Cell<?>> iterator() {
      return of.stream().filter(c -> definitions.contains(c.definition())).iterator();
    }

    @Override
    public int size() {
      // Counts by a full pass over the underlying stream on each call, so size costs as much as a
      // complete iteration.
      return (int) of.stream().filter(c -> definitions.contains(c.definition())).count();
    }
  }
}
