/*
 * Gives records value semantics. Equality needs an equal key, the same cell count, and every cell
 * of the other collection contained here. The hash mixes the key's hash with the sum of the cells'
 * hashes.
 */
package com.symelia.store;

import java.util.AbstractCollection;

/**
 * A base for {@link Record}s: subclasses give the key, the cells and their number. Records are equal
 * to any {@link KeyedCellCollection} with the same key and cells, and hash as
 * {@code KeyedCellCollection.Detached} does.
 *
 * @param <K> the key type
 */
public abstract class AbstractRecord<K extends Comparable<K>> extends AbstractCollection<Cell<?>> implements Record<K> {

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof KeyedCellCollection<?>) {
      KeyedCellCollection<?> that = (KeyedCellCollection<?>) obj;
      return getKey().equals(that.getKey()) && this.size() == that.size() && this.containsAll(that);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Summing the cell hashes makes the result independent of iteration order, so equal records
    // whose cells iterate differently hash alike.
    return getKey().hashCode() ^ stream().mapToInt(Object::hashCode).sum();
  }

  @Override
  public String toString() {
    return "Record {key=" + getKey() + ", cells=" + super.toString() + '}';
  }
}
