/*
 * Read access to a map of SON values keyed by string, with deep equality and hashing that ignore
 * entry order.
 */
package com.symelia.tcson;

/**
 * A SON map: values by key, iterated in the order their keys were first put.
 *
 * @param <V> the type of the values held
 */
public interface SonMap<V extends SonMapValue> extends Iterable<V> {

  /**
   * @return the value held under key, or null if there is none
   */
  V get(String key);

  int size();

  Iterable<String> keys();

  /**
   * @return a new mutable map whose nested maps and lists are copies too
   */
  MutableSonMap deepCopy();

  /**
   * @return this map as a mutable map, copied only if it is not one already
   */
  MutableSonMap asMutable();

  /**
   * The same keys holding deeply equal values, in any order.
   */
  default boolean deepEquals(SonMap<?> other) {
    // With equal sizes and unique keys, finding every key of this map in the other means both hold
    // the same key set.
    if (size() != other.size()) {
      return false;
    }
    for (V value : this) {
      SonMapValue that = other.get(value.getKey());
      // A key missing from the other map gives null, which fails at once.
      if (that == null || !value.deepEquals(that)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A sum over the entries, so that it ignores their order as deepEquals does.
   */
  default int deepHashCode() {
    int hash = 0;
    for (V value : this) {
      hash += value.getKey().hashCode() ^ value.deepHashCode();
    }
    return hash;
  }
}
