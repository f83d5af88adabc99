/*
 * Holds a definition and a value in final fields; comparison, hashing and printing all treat byte
 * arrays by content.
 */
package com.symelia.store.definition;

import com.symelia.store.Cell;

import java.util.Arrays;
import java.util.Objects;

/**
 * The cells {@link CellDefinition#newCell} makes: equal to any cell with an equal definition and
 * value, byte arrays compared by content.
 */
final class CellImpl<T> implements Cell<T> {

  private final CellDefinition<T> definition;
  private final T value;

  CellImpl(CellDefinition<T> definition, T value) {
    this.definition = definition;
    this.value = value;
  }

  @Override
  public CellDefinition<T> definition() {
    return definition;
  }

  @Override
  public T value() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Accepts any Cell implementation, comparing its definition and value through the interface
    // methods.
    if (!(o instanceof Cell)) return false;
    Cell<?> that = (Cell<?>) o;
    return definition.equals(that.definition()) && Objects.deepEquals(value, that.value());
  }

  @Override
  public int hashCode() {
    // Wrapping the value in a one-element array makes deepHashCode hash byte arrays by content, in
    // step with the deepEquals used in equals.
    return 31 * definition.hashCode() + Arrays.deepHashCode(new Object[] {value});
  }

  @Override
  public String toString() {
    return definition.name() + "=" + (value instanceof byte[] ? Arrays.toString((byte[]) value) : value);
  }
}
