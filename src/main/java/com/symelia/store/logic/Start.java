/*
 * Lower end of a range. It orders unbounded starts first, then by value, and on equal values by
 * Inclusion declaration order, so an open start (5 sorts before a closed start [5.
 */
package com.symelia.store.logic;

import java.util.Comparator;
import java.util.Optional;

import javax.annotation.Nonnull;

class Start<V extends Comparable<V>> extends Bound<V> implements Comparable<Start<V>> {

  Start(V value, Inclusion inclusion) {
    super(value, inclusion);
  }

  /**
   * Comparator.nullsFirst makes a null value, meaning unbounded, sort below every finite value.
   */
  private final Comparator<Start<V>> comparator = Comparator.comparing(Start<V>::getValue, Comparator.nullsFirst(Comparator.naturalOrder())).thenComparing(Start<V>::getInclusion);

  @Override
  public int compareTo(@Nonnull Start<V> o) {
    return comparator.compare(this, o);
  }

  @Override
  boolean isOpen() {
    return getInclusion() == Inclusion.OPEN;
  }

  @Override
  public String toString() {
    // An open start at 5 prints "(5", and a closed unbounded start prints "[-inf".
    return (isOpen() ? '(' : '[') + Optional.ofNullable(getValue()).map(String::valueOf).orElse("-inf");
  }
}
