/*
 * Read access to a list of SON values, with order-sensitive deep equality and hashing built only
 * on get, size and iteration.
 */
package com.symelia.tcson;

/**
 * A SON list: values by index.
 *
 * @param <V> the type of the values held
 */
public interface SonList<V extends SonValue> extends Iterable<V> {

  V get(int index);

  int size();

  /**
   * @return a new mutable list whose nested maps and lists are copies too
   */
  MutableSonList deepCopy();

  /**
   * @return this list as a mutable list, copied only if it is not one already
   */
  MutableSonList asMutable();

  /**
   * The same size and deeply equal values at each index.
   */
  default boolean deepEquals(SonList<?> other) {
    if (size() != other.size()) {
      return false;
    }
    for (int i = 0; i < size(); i++) {
      if (!get(i).deepEquals(other.get(i))) {
        return false;
      }
    }
    return true;
  }

  default int deepHashCode() {
    // Order counts: for values hashing to h0 and h1 the result is 31*(31*1+h0)+h1, so swapping
    // them usually changes the hash, in line with the index-by-index deepEquals.
    int hash = 1;
    for (V value : this) {
      hash = 31 * hash + value.deepHashCode();
    }
    return hash;
  }
}
