/*
 * Describes a cell by name and type, and builds from it both cells and the functions that read its
 * value out of a cell collection. define dispatches on the type's enum to the typed factories.
 * Every definition it makes is therefore a CellDefinitionImpl subclass that also implements the
 * typed interface for its type. The typed sub-interfaces narrow value, valueOr and valueOrFail to
 * richer function types. All reading functions go through CellCollection.get, which matches by
 * name and then by full definition.
 */
package com.symelia.store.definition;

import com.symelia.store.Cell;
import com.symelia.store.CellCollection;
import com.symelia.store.Type;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.function.BuildableOptionalFunction;

import java.util.Objects;

/**
 * The name and type of a {@link Cell}. Two definitions are equal when their names and types are.
 *
 * @param <T> the value type
 */
public interface CellDefinition<T> {

  String name();

  Type<T> type();

  default Cell<T> newCell(T value) {
    // Null values are rejected here, so every cell made through this method holds a value.
    Objects.requireNonNull(value, "Cell value must be non-null");
    return new CellImpl<>(this, value);
  }

  /**
   * @return a function giving the value of this cell in a collection, if the collection holds it
   */
  default BuildableOptionalFunction<CellCollection, T> value() {
    // Gives empty both when no cell has this name and when the cell of that name has a different
    // type.
    return r -> r.get(this);
  }

  default BuildableFunction<CellCollection, T> valueOr(T otherwise) {
    // The default is checked when the function is built, not each time it is applied.
    Objects.requireNonNull(otherwise, "Otherwise value must be non-null");
    return r -> r.get(this).orElse(otherwise);
  }

  /**
   * @return a function giving the value of this cell in a collection, which throws
   *         {@link java.util.NoSuchElementException} if the collection does not hold it
   */
  default BuildableFunction<CellCollection, T> valueOrFail() {
    return r -> r.get(this).get();
  }

  /**
   * @return the definition of that name and type, in the typed form of its type: a
   *         {@link IntCellDefinition} for {@link Type#INT}, and so on
   */
  @SuppressWarnings("unchecked")
  static <T> CellDefinition<T> define(String name, Type<T> type) {
    // Every Enum constant has a case, so the default branch is reached only if a constant is added
    // to Type.Enum without a case here.
    switch (type.asEnum()) {
      case BOOL:
        return (CellDefinition<T>) defineBool(name);
      case CHAR:
        return (CellDefinition<T>) defineChar(name);
      case INT:
        return (CellDefinition<T>) defineInt(name);
      case LONG:
        return (CellDefinition<T>) defineLong(name);
      case DOUBLE:
        return (CellDefinition<T>) defineDouble(name);
      case STRING:
        return (CellDefinition<T>) defineString(name);
      case BYTES:
        return (CellDefinition<T>) defineBytes(name);
      case MAP:
        return (CellDefinition<T>) defineMap(name);
      case LIST:
        return (CellDefinition<T>) defineList(name);
      default:
        throw new AssertionError(type);
    }
  }

  static BoolCellDefinition defineBool(String name) {
    return new CellDefinitionImpl.Bool(name);
  }

  static CharCellDefinition defineChar(String name) {
    return new CellDefinitionImpl.Char(name);
  }

  static IntCellDefinition defineInt(String name) {
    return new CellDefinitionImpl.Int(name);
  }

  static LongCellDefinition defineLong(String name) {
    return new CellDefinitionImpl.Long(name);
  }

  static DoubleCellDefinition defineDouble(String name) {
    return new CellDefinitionImpl.Double(name);
  }

  static StringCellDefinition defineString(String name) {
    return new CellDefinitionImpl.Str(name);
  }

  static BytesCellDefinition defineBytes(String name) {
    return new CellDefinitionImpl.Bytes(name);
  }

  static MapCellDefinition defineMap(String name) {
    return new CellDefinitionImpl.Map(name);
  }

  static ListCellDefinition defineList(String name) {
    return new CellDefinitionImpl.List(name);
  }
}
