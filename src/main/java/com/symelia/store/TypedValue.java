/*
 * Pairs a value with its store type and offers factories for each type, conversion into a named
 * cell, and typed access to map and list values. The overloaded typedValue factories pick the type
 * from the static type of the argument, so a primitive int gives an INT value. The generic
 * overload takes any type with a matching value. Impl is the holder all of them return.
 */
package com.symelia.store;

import com.symelia.store.definition.CellDefinition;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

/**
 * A value with its store {@link Type}.
 *
 * @param <T> the value type
 */
public interface TypedValue<T> {

  T value();

  Type<T> type();

  /**
   * @return a cell of this type and value, named name
   */
  default Cell<T> cellNamed(String name) {
    // Goes through CellDefinition.define so the cell gets the typed definition for its type; a
    // null value fails there with a NullPointerException.
    return CellDefinition.define(name, type()).newCell(value());
  }

  default Optional<StoreMap> ifMap() {
    // Checks the type tag rather than the value's class, so the cast depends on the value matching
    // its declared type.
    return type().asEnum() == Type.Enum.MAP ? Optional.of((StoreMap) value()) : Optional.empty();
  }

  default Optional<StoreList> ifList() {
    return type().asEnum() == Type.Enum.LIST ? Optional.of((StoreList) value()) : Optional.empty();
  }

  static TypedValue<Boolean> typedValue(boolean value) {
    return new Impl<>(Type.BOOL, value);
  }

  static TypedValue<Character> typedValue(char value) {
    return new Impl<>(Type.CHAR, value);
  }

  static TypedValue<Integer> typedValue(int value) {
    return new Impl<>(Type.INT, value);
  }

  static TypedValue<Long> typedValue(long value) {
    return new Impl<>(Type.LONG, value);
  }

  static TypedValue<Double> typedValue(double value) {
    return new Impl<>(Type.DOUBLE, value);
  }

  static TypedValue<String> typedValue(String value) {
    return new Impl<>(Type.STRING, value);
  }

  static TypedValue<byte[]> typedValue(byte[] value) {
    return new Impl<>(Type.BYTES, value);
  }

  static TypedValue<StoreMap> typedValue(StoreMap value) {
    return new Impl<>(Type.MAP, value);
  }

  static TypedValue<StoreList> typedValue(StoreList value) {
    return new Impl<>(Type.LIST, value);
  }

  static <T> TypedValue<T> typedValue(Type<T> type, T value) {
    return new Impl<>(type, value);
  }

  /**
   * The type and value of a cell, without its name.
   */
  static <T> TypedValue<T> typedValue(Cell<T> cell) {
    return new Impl<>(cell.type(), cell.value());
  }

  /**
   * Equal to another {@code Impl} of the same type and value; byte arrays compare by content.
   */
  class Impl<T> implements TypedValue<T> {
    private final Type<T> type;
    private final T value;

    public Impl(Type<T> type, T value) {
      this.type = type;
      this.value = value;
    }

    @Override
    public T value() {
      return value;
    }

    @Override
    public Type<T> type() {
      return type;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // The exact class match means an Impl is never equal to another TypedValue implementation,
      // even one with the same type and value.
      if (o == null || getClass() != o.getClass()) return false;
      Impl<?> that = (Impl<?>) o;
      return type.equals(that.type) && Objects.deepEquals(value, that.value);
    }

    @Override
    public int hashCode() {
      // Hashing the value inside a one-element array lets byte arrays hash by content, matching
      // the deepEquals used in equals.
      return 31 * type.hashCode() + Arrays.deepHashCode(new Object[] {value});
    }

    @Override
    public String toString() {
      return value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value);
    }
  }
}
