/*
 * Pairs an ElementType tag with an untyped payload and offers typed accessors that cast the
 * payload. Each accessor throws ClassCastException when the payload is of another class, and the
 * numeric ones also fail on a null payload because of unboxing. Nothing here checks that the
 * accessor matches the tag.
 */
package com.symelia.store.common.messages.stream;

import com.symelia.store.common.messages.RecordData;

public class Element {
  private final ElementType type;
  private final Object data;

  public Element(ElementType type, Object data) {
    this.type = type;
    this.data = data;
  }

  public ElementType getType() {
    return type;
  }

  public Object getData() {
    return data;
  }

  public <K extends Comparable<K>> RecordData<K> getRecordData() {
    return (RecordData<K>) RecordData.class.cast(data);
  }

  public double getDoubleValue() {
    return Double.class.cast(data);
  }

  public int getIntValue() {
    return Integer.class.cast(data);
  }

  public long getLongValue() {
    return Long.class.cast(data);
  }

  public ElementValue getElementValue() {
    return ElementValue.class.cast(data);
  }
}
