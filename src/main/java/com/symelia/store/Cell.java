package com.symelia.store;

import com.symelia.store.definition.CellDefinition;

import java.util.Objects;

/**
 * A name/value pair tuple.
 *
 * @param <T> the value type
 */
public interface Cell<T> extends TypedValue<T> {

  /**
   * Gets the {@link CellDefinition} that categorizes this cell.
   *
   * @return the cell definition
   */
  CellDefinition<T> definition();

  /**
   * Gets the value of this cell.
   *
   * @return the value
   */
  @Override
  T value();

  /**
   * Gets the type of the value of this cell.
   *
   * @return the value type
   * @see CellDefinition#type()
   */
  @Override
  default Type<T> type() {
    return definition().type();
  }

  /**
   * Determines whether or not the behavior of this {@code Cell} is equivalent to another {@code Cell}.
   *
   * @param obj the object with which to compare
   * @return {@code true} if this {@code Cell} or the other behaves identically to this {@code Cell}
   */
  @Override
  boolean equals(Object obj);

  /**
   * Creates a {@code Cell} from a name and value.
   *
   * @param name  the cell name
   * @param value the cell value
   * @param <T>   the cell value type
   * @return a new {@code Cell}
   */
  static <T> Cell<T> cell(String name, T value) {
    // Null is rejected first because the value's runtime class selects the cell type, and a null
    // value has no class to look up.
    Objects.requireNonNull(value, "Cell value must be non-null");
    @SuppressWarnings("unchecked")
    Type<T> type = (Type<T>) Type.forJdkType(value.getClass());
    // A class with no matching Type comes back as null; it is reported with the class name rather
    // than producing a cell with no type.
    if (type == null) {
      throw new IllegalArgumentException("No support for type: " + value.getClass());
    }
    return CellDefinition.define(name, type).newCell(value);
  }

}
