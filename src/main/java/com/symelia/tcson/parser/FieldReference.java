/*
 * Models one dot-spec step as a closed hierarchy: the constructors are private, so the three
 * factories are the only way to make one, and each subclass fixes its Type. SonDotTraversal
 * switches on getType and only then calls mapRef or listRef to reach the name or index.
 */
package com.symelia.tcson.parser;

/**
 * One step of a dot spec: every value ({@link Type#WILD}), the value of a named map field
 * ({@link Type#MAP}) or the value at a list index ({@link Type#LIST}).
 */
public class FieldReference {

  public enum Type {
    WILD, MAP, LIST
  }

  private final Type type;

  private FieldReference(Type type) {
    this.type = type;
  }

  /**
   * A plain FieldReference, so neither mapRef nor listRef applies to it.
   */
  public static FieldReference wild() {
    return new FieldReference(Type.WILD);
  }

  public static FieldReference field(String name) {
    return new MapReference(name);
  }

  /**
   * Any int is accepted here; SonDotTraversal only passes 0 to 999999999.
   */
  public static FieldReference index(int index) {
    return new ListReference(index);
  }

  public Type getType() {
    return type;
  }

  /**
   * @throws ClassCastException if this is not a {@link Type#MAP} step
   */
  public MapReference mapRef() {
    return (MapReference) this;
  }

  /**
   * @throws ClassCastException if this is not a {@link Type#LIST} step
   */
  public ListReference listRef() {
    return (ListReference) this;
  }

  public static final class MapReference extends FieldReference {
    private final String fieldName;

    private MapReference(String fieldName) {
      super(Type.MAP);
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return fieldName;
    }
  }

  public static final class ListReference extends FieldReference {
    private final int index;

    private ListReference(int index) {
      super(Type.LIST);
      this.index = index;
    }

    public int getIndex() {
      return index;
    }
  }
}
