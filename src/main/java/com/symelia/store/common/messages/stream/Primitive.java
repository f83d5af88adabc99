/*
 * Package-private pairing of a store Type with a raw value, taken either from a cell's definition
 * or from a bare object's runtime class.
 */
package com.symelia.store.common.messages.stream;

import com.symelia.store.Cell;
import com.symelia.store.Type;

class Primitive {
  private final Type<?> type;
  private final Object value;

  Primitive(Object value) {
    // A null value fails here on getClass().
    this.type = Type.forJdkType(value.getClass());
    this.value = value;
  }

  Primitive(Cell<?> cell) {
    this.type = cell.definition().type();
    this.value = cell.value();
  }

  public Type<?> getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }
}
