/*
 * One end of a range: it holds a value and whether the end is open or closed. A null value stands
 * for an unbounded side. Subclasses define what counts as open.
 */
package com.symelia.store.logic;

import java.util.Objects;

abstract class Bound<V extends Comparable<V>> {

  enum Inclusion {
    OPEN, CLOSED;
  }

  private final V value;
  private final Inclusion inclusion;

  Bound(V value, Inclusion inclusion) {
    this.value = value;
    this.inclusion = inclusion;
  }

  V getValue() {
    return value;
  }

  Inclusion getInclusion() {
    return inclusion;
  }

  /**
   * A null value marks an unbounded end, and Start prints it as "-inf".
   */
  boolean isFinite() {
    return value != null;
  }

  abstract boolean isOpen();

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because getClass is compared, bounds of different subclasses are never equal, even with the
    // same value and inclusion.
    if (o == null || getClass() != o.getClass()) return false;
    Bound<?> bound = (Bound<?>) o;
    return Objects.equals(value, bound.value) &&
        Objects.equals(inclusion, bound.inclusion);
  }

  @Override
  public int hashCode() {
    return Objects.hash(value, inclusion);
  }
}
