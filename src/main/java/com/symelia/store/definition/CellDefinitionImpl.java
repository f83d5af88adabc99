/*
 * Holds the name and type shared by all definitions, with one small final subclass per store type
 * that fixes the type and adds the typed interface. Equality and hashing follow name and type
 * only, so a definition equals any other CellDefinition with the same name and type, whatever its
 * class. This lets cells and lookups match definitions that were made separately.
 */
package com.symelia.store.definition;

import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.Type;

import java.util.Objects;

/**
 * The definitions {@link CellDefinition#define} makes, one class for each typed definition.
 */
abstract class CellDefinitionImpl<T> implements CellDefinition<T> {

  private final String name;
  private final Type<T> type;

  private CellDefinitionImpl(String name, Type<T> type) {
    // Only the name is null-checked; the type comes from the subclasses, which always pass a Type
    // constant.
    this.name = Objects.requireNonNull(name, "Cell name must be non-null");
    this.type = type;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Type<T> type() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CellDefinition)) return false;
    CellDefinition<?> that = (CellDefinition<?>) o;
    return name.equals(that.name()) && type.equals(that.type());
  }

  @Override
  public int hashCode() {
    // Hashes the type's enum constant, which agrees with equals because each Type instance has its
    // own distinct enum constant.
    return 31 * name.hashCode() + type.asEnum().hashCode();
  }

  @Override
  public String toString() {
    return name + ":" + type;
  }

  static final class Bool extends CellDefinitionImpl<Boolean> implements BoolCellDefinition {
    Bool(String name) {
      super(name, Type.BOOL);
    }
  }

  static final class Char extends CellDefinitionImpl<Character> implements CharCellDefinition {
    Char(String name) {
      super(name, Type.CHAR);
    }
  }

  static final class Int extends CellDefinitionImpl<Integer> implements IntCellDefinition {
    Int(String name) {
      super(name, Type.INT);
    }
  }

  /**
   * Inside this class Long and Double name the nested classes, so the boxed value types are
   * written out as java.lang.Long and java.lang.Double.
   */
  static final class Long extends CellDefinitionImpl<java.lang.Long> implements LongCellDefinition {
    Long(String name) {
      super(name, Type.LONG);
    }
  }

  static final class Double extends CellDefinitionImpl<java.lang.Double> implements DoubleCellDefinition {
    Double(String name) {
      super(name, Type.DOUBLE);
    }
  }

  static final class Str extends CellDefinitionImpl<String> implements StringCellDefinition {
    Str(String name) {
      super(name, Type.STRING);
    }
  }

  static final class Bytes extends CellDefinitionImpl<byte[]> implements BytesCellDefinition {
    Bytes(String name) {
      super(name, Type.BYTES);
    }
  }

  static final class Map extends CellDefinitionImpl<StoreMap> implements MapCellDefinition {
    Map(String name) {
      super(name, Type.MAP);
    }
  }

  static final class List extends CellDefinitionImpl<StoreList> implements ListCellDefinition {
    List(String name) {
      super(name, Type.LIST);
    }
  }
}
