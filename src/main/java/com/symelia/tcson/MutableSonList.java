/*
 * Holds an ordered, growable list of MutableSonValue that callers change by index, and hands
 * readers a read-only iterator. deepCopy rebuilds the list value by value, so nested maps and
 * lists are copied while scalars and bytes are shared.
 */
package com.symelia.tcson;

import com.symelia.tcson.mutable.MutableSonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A SON list that can be changed.
 */
public class MutableSonList implements SonList<MutableSonValue> {

  /**
   * Owned by this list alone: no method hands it out, so every change goes through the methods
   * below.
   */
  private final List<MutableSonValue> values = new ArrayList<>();

  @Override
  public MutableSonValue get(int index) {
    return values.get(index);
  }

  public void add(MutableSonValue value) {
    values.add(value);
  }

  public void add(SonType type, Object value) {
    add(new MutableSonValue(type, value));
  }

  public void add(int index, MutableSonValue value) {
    values.add(index, value);
  }

  public void set(int index, MutableSonValue value) {
    values.set(index, value);
  }

  public void remove(int index) {
    values.remove(index);
  }

  public void clear() {
    values.clear();
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public Iterator<MutableSonValue> iterator() {
    // A read-only view, so the iterator's remove throws UnsupportedOperationException; removal
    // goes through remove(int).
    return Collections.unmodifiableList(values).iterator();
  }

  @Override
  public MutableSonList deepCopy() {
    MutableSonList copy = new MutableSonList();
    for (MutableSonValue value : this) {
      copy.add(value.deepCopy());
    }
    return copy;
  }

  @Override
  public MutableSonList asMutable() {
    return this;
  }
}
