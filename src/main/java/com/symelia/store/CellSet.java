/*
 * Keeps cells in a LinkedHashMap keyed by cell name, which gives lookup by name without scanning.
 * It keeps first-insertion order even when a name's cell is later replaced.
 */
package com.symelia.store;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * A {@link CellCollection} holding at most one cell a name, in the order the names were first added.
 * Adding a cell under a name already held replaces that cell.
 */
public class CellSet extends AbstractSet<Cell<?>> implements CellCollection {

  private final Map<String, Cell<?>> cells = new LinkedHashMap<>();

  public CellSet() {
  }

  public CellSet(Iterable<Cell<?>> source) {
    source.forEach(this::add);
  }

  @Override
  public boolean add(Cell<?> cell) {
    // Reports a change unless an equal cell was already stored: a new name, or a different cell
    // under an existing name, returns true, while re-adding an equal cell returns false.
    return !cell.equals(cells.put(cell.definition().name(), cell));
  }

  @Override
  public Optional<Cell<?>> cell(String name) {
    return Optional.ofNullable(cells.get(name));
  }

  @Override
  public boolean contains(Object o) {
    return o instanceof Cell && o.equals(cells.get(((Cell<?>) o).definition().name()));
  }

  @Override
  public Iterator<Cell<?>> iterator() {
    return cells.values().iterator();
  }

  @Override
  public int size() {
    return cells.size();
  }
}
