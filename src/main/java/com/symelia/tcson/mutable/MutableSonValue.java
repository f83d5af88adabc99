/*
 * Holds a type and a value as a fixed pair, and deep-copies by copying only maps and lists.
 * MapValue adds the key a map stores the value under, and its deepCopy keeps that key so
 * MutableSonMap.deepCopy can re-put the copy.
 */
package com.symelia.tcson.mutable;

import com.symelia.tcson.MutableSonList;
import com.symelia.tcson.MutableSonMap;
import com.symelia.tcson.SonMapValue;
import com.symelia.tcson.SonType;
import com.symelia.tcson.SonValue;

/**
 * A value of a mutable SON map or list. Its maps and lists are mutable ones.
 */
public class MutableSonValue implements SonValue {

  private final SonType type;
  private final Object value;

  /**
   * Nothing checks that value fits type; callers pass a value as SonValue.getValue describes.
   */
  public MutableSonValue(SonType type, Object value) {
    this.type = type;
    this.value = value;
  }

  @Override
  public SonType getType() {
    return type;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public MutableSonMap mapValue() {
    // Narrows the cast: a MAP holding a map that is not a MutableSonMap throws ClassCastException
    // here.
    return (MutableSonMap) value;
  }

  @Override
  public MutableSonList listValue() {
    return (MutableSonList) value;
  }

  public MutableSonValue deepCopy() {
    return new MutableSonValue(type, copiedValue());
  }

  /**
   * Scalars and bytes never change, so only maps and lists are copied.
   */
  Object copiedValue() {
    switch (type) {
      case MAP:
        return mapValue().deepCopy();
      case LIST:
        return listValue().deepCopy();
      default:
        return value;
    }
  }

  /**
   * A value held in a map, with its key.
   */
  public static class MapValue extends MutableSonValue implements SonMapValue {
    private final String key;

    public MapValue(String key, SonType type, Object value) {
      super(type, value);
      this.key = key;
    }

    @Override
    public String getKey() {
      return key;
    }

    @Override
    public MapValue deepCopy() {
      return new MapValue(key, getType(), copiedValue());
    }
  }
}
