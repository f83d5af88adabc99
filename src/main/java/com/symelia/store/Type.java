/*
 * Maps each store type to the Java class of its values, with a fixed set of instances and a
 * parallel enum for switching and ordinals. The class is final and its constructor private, so the
 * nine constants are the only instances. Identity therefore identifies a type, and equals is not
 * overridden.
 */
package com.symelia.store;

/**
 * The types of the values a store holds, each with the Java class of its values.
 *
 * @param <T> the Java type of the values
 */
public final class Type<T> {

  /**
   * The types as an enumeration; {@link #fromOrdinal(int)} takes these ordinals.
   */
  public enum Enum {
    BOOL, CHAR, INT, LONG, DOUBLE, STRING, BYTES, MAP, LIST
  }

  public static final Type<Boolean> BOOL = new Type<>(Enum.BOOL, Boolean.class);
  public static final Type<Character> CHAR = new Type<>(Enum.CHAR, Character.class);
  public static final Type<Integer> INT = new Type<>(Enum.INT, Integer.class);
  public static final Type<Long> LONG = new Type<>(Enum.LONG, Long.class);
  public static final Type<Double> DOUBLE = new Type<>(Enum.DOUBLE, Double.class);
  public static final Type<String> STRING = new Type<>(Enum.STRING, String.class);
  public static final Type<byte[]> BYTES = new Type<>(Enum.BYTES, byte[].class);
  public static final Type<StoreMap> MAP = new Type<>(Enum.MAP, StoreMap.class);
  public static final Type<StoreList> LIST = new Type<>(Enum.LIST, StoreList.class);

  /**
   * Indexed by the ordinals of {@link Enum}.
   */
  private static final Type<?>[] TYPES = {BOOL, CHAR, INT, LONG, DOUBLE, STRING, BYTES, MAP, LIST};

  private final Enum asEnum;
  private final Class<T> jdkType;

  private Type(Enum asEnum, Class<T> jdkType) {
    this.asEnum = asEnum;
    this.jdkType = jdkType;
  }

  public Enum asEnum() {
    return asEnum;
  }

  public Class<T> getJDKType() {
    return jdkType;
  }

  /**
   * Finds the type whose values are instances of the given class: {@code StoreMapImpl} is a MAP.
   *
   * @return the type, or null if no type holds values of that class
   */
  @SuppressWarnings("unchecked")
  public static <T> Type<T> forJdkType(Class<?> jdkType) {
    for (Type<?> type : TYPES) {
      // Takes the first type in TYPES order whose class is the given class or a supertype of it,
      // so StoreMap subclasses resolve to MAP. Integer.class gives INT, while Object.class or a
      // primitive class such as int.class matches nothing and gives null.
      if (type.jdkType.isAssignableFrom(jdkType)) {
        return (Type<T>) type;
      }
    }
    return null;
  }

  public static Type<?> fromOrdinal(int ordinal) {
    // Relies on TYPES listing the types in Enum order; an ordinal outside 0 to 8 throws
    // ArrayIndexOutOfBoundsException.
    return TYPES[ordinal];
  }

  @Override
  public String toString() {
    return asEnum.name();
  }
}
