/*
 * Describes a typed SON value, with typed accessors and deep equality and hashing that recurse
 * into nested maps and lists.
 */
package com.symelia.tcson;

import java.util.Objects;

/**
 * A value in a SON document.
 */
public interface SonValue {

  SonType getType();

  /**
   * The value itself: a Boolean, Character, Integer, Long, Double or String for a scalar, a
   * {@link SonMap}, a {@link SonList} or {@link SonBytes} for the others, and null for NULL.
   */
  Object getValue();

  /**
   * These casts do not check getType; calling one for another type throws ClassCastException.
   */
  default SonMap<?> mapValue() {
    return (SonMap<?>) getValue();
  }

  default SonList<?> listValue() {
    return (SonList<?>) getValue();
  }

  default SonBytes bytesValue() {
    return (SonBytes) getValue();
  }

  /**
   * Same type and same content; nested maps and lists are compared by content.
   */
  default boolean deepEquals(SonValue other) {
    // The type is checked first, so INT 1 and LONG 1 differ, as do CHAR a and STRING a.
    if (getType() != other.getType()) {
      return false;
    }
    switch (getType()) {
      case MAP:
        return mapValue().deepEquals(other.mapValue());
      case LIST:
        return listValue().deepEquals(other.listValue());
      default:
        // Scalars compare with equals; SonBytes compares content, so equal bytes match.
        return Objects.equals(getValue(), other.getValue());
    }
  }

  default int deepHashCode() {
    switch (getType()) {
      case MAP:
        return mapValue().deepHashCode();
      case LIST:
        return listValue().deepHashCode();
      default:
        return Objects.hashCode(getValue());
    }
  }
}
