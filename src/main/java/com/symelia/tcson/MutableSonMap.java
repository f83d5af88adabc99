/*
 * Keeps map values in a LinkedHashMap keyed by each value's own key, so iteration follows the
 * order keys were first put. Keys and values are handed out only as read-only views, and deepCopy
 * re-puts a deep copy of each value, keeping that order.
 */
package com.symelia.tcson;

import com.symelia.tcson.mutable.MutableSonValue;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A SON map that can be changed. A put under a key already held replaces its value in place.
 */
public class MutableSonMap implements SonMap<MutableSonValue.MapValue> {

  private final Map<String, MutableSonValue.MapValue> values = new LinkedHashMap<>();

  @Override
  public MutableSonValue.MapValue get(String key) {
    return values.get(key);
  }

  public void put(MutableSonValue.MapValue value) {
    // The key comes from the value itself; re-putting a key already held keeps its first position,
    // as LinkedHashMap does.
    values.put(value.getKey(), value);
  }

  public void remove(String key) {
    values.remove(key);
  }

  public void clear() {
    values.clear();
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public Iterable<String> keys() {
    return Collections.unmodifiableSet(values.keySet());
  }

  @Override
  public Iterator<MutableSonValue.MapValue> iterator() {
    return Collections.unmodifiableCollection(values.values()).iterator();
  }

  @Override
  public MutableSonMap deepCopy() {
    MutableSonMap copy = new MutableSonMap();
    for (MutableSonValue.MapValue value : this) {
      copy.put(value.deepCopy());
    }
    return copy;
  }

  @Override
  public MutableSonMap asMutable() {
    return this;
  }
}
