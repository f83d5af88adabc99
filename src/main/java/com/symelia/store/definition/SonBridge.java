/*
 * Translates between store TypedValue objects and SON values, using two enum maps filled once in a
 * static block. asMutableSonValue converts a store value into a SON value, and writeToMutableMap
 * and writeToMutableList use it to fill SON containers. typedValueOf converts in the other
 * direction and wraps SON maps and lists in StoreMapImpl or StoreListImpl. isTCSon tells
 * ComplexDataParser which parsed values to prune.
 */
package com.symelia.store.definition;

import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.Type;
import com.symelia.store.TypedValue;
import com.symelia.tcson.MutableSonList;
import com.symelia.tcson.MutableSonMap;
import com.symelia.tcson.SonBytes;
import com.symelia.tcson.SonList;
import com.symelia.tcson.SonMap;
import com.symelia.tcson.SonType;
import com.symelia.tcson.SonValue;
import com.symelia.tcson.mutable.MutableSonValue;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SonBridge {

  private static final EnumMap<Type.Enum, SonType> typeToSon = new EnumMap<>(Type.Enum.class);
  private static final EnumMap<SonType, Type.Enum> sonToType = new EnumMap<>(SonType.class);

  static {
    typeToSon.put(Type.Enum.STRING, SonType.STRING);
    typeToSon.put(Type.Enum.BOOL, SonType.BOOL);
    typeToSon.put(Type.Enum.BYTES, SonType.BYTES);
    typeToSon.put(Type.Enum.CHAR, SonType.CHAR);
    typeToSon.put(Type.Enum.INT, SonType.INT);
    typeToSon.put(Type.Enum.LONG, SonType.LONG);
    typeToSon.put(Type.Enum.DOUBLE, SonType.DOUBLE);
    typeToSon.put(Type.Enum.MAP, SonType.MAP);
    typeToSon.put(Type.Enum.LIST, SonType.LIST);

    // Class initialisation fails if any Type.Enum constant was left without a SON mapping.
    if (typeToSon.size() != Type.Enum.values().length) {
      throw new IllegalStateException();
    }

    // The reverse map is derived from the forward one, so the two cannot disagree.
    typeToSon.forEach((typ, son) -> {
      sonToType.put(son, typ);
    });
  }

  static SonType sonTypeOf(Type<?> typ) {
    return typeToSon.get(typ.asEnum());
  }

  public static void writeToMutableMap(MutableSonMap mmap, Map<String, TypedValue<?>> incoming) {
    incoming.forEach((key, value) -> {
      MutableSonValue msv = asMutableSonValue(value);
      mmap.put(new MutableSonValue.MapValue(key, msv.getType(), msv.getValue()));
    });
  }

  public static void writeToMutableList(MutableSonList mlist, List<TypedValue<?>> incoming) {
    incoming.forEach(value -> {
      MutableSonValue msv = asMutableSonValue(value);
      mlist.add(msv.getType(), msv.getValue());
    });
  }

  /**
   * Map and list values must be StoreMapImpl or StoreListImpl, because the casts below throw
   * ClassCastException otherwise. The SON container is taken from a mutableCopy of the value, not
   * from the value itself.
   */
  public static MutableSonValue asMutableSonValue(TypedValue<?> typedValue) {
    switch (typedValue.type().asEnum()) {
      case MAP:
        StoreMapImpl storeMap = (StoreMapImpl)typedValue.value();
        StoreMapImpl mapCopy = storeMap.mutableCopy();
        return new MutableSonValue(
                sonTypeOf(Type.MAP),
                mapCopy.mmap);

      case LIST:
        StoreListImpl storeList = (StoreListImpl)typedValue.value();
        StoreListImpl listCopy = storeList.mutableCopy();
        return new MutableSonValue(
                sonTypeOf(Type.LIST),
                listCopy.mlist);

      // A byte array is wrapped in a SonBytes, while every other scalar is passed through as its
      // Java value.
      case BYTES:
        return new MutableSonValue(
                sonTypeOf(typedValue.type()),
                new SonBytes((byte)0, (byte[])typedValue.value()));

      default:
        return new MutableSonValue(
                sonTypeOf(typedValue.type()),
                typedValue.value());
    }
  }

  /**
   * Construct a TypedValue from a Son.
   * @param sonValue the input Son to wrap as a TypedValue
   * @param mutable set to {@code true} to have a mutable value model; {@code false} to provide an immutable model
   * @return a new TypedValue
   */
  public static TypedValue<?> typedValueOf(SonValue sonValue, boolean mutable) {
    // A SON type missing from sonToType gives null here, and the ordinal call then throws
    // NullPointerException, which is why ComplexDataParser prunes such values beforehand.
    Type.Enum typEnum = sonToType.get(sonValue.getType());
    Type<?> typ = Type.fromOrdinal(typEnum.ordinal());
    switch (typEnum) {
      case MAP:
        StoreMap map;
        if (mutable) {
          map = new StoreMapImpl(sonValue.mapValue().asMutable());
        } else {
          SonMap<?> readableMap = sonValue.mapValue();
          map = new StoreMapImpl(readableMap.asMutable(), false);
        }
        return new TypedValue.Impl(typ, map);

      case LIST:
        StoreList list;
        // Both branches build a StoreListImpl that deep-copies the SON list. They differ only in
        // the mutable flag, and with false every write throws UnsupportedOperationException.
        if (mutable) {
          list = new StoreListImpl(sonValue.listValue().asMutable());
        } else {
          SonList<?> readableList = sonValue.listValue();
          list = new StoreListImpl(readableList.asMutable(), false);
        }
        return new TypedValue.Impl(typ, list);

      case BYTES:
        // Bytes come back as a plain byte[] rather than a SonBytes wrapper.
        return TypedValue.typedValue(sonValue.bytesValue().asArray());

      default:
        return new TypedValue.Impl(typ, sonValue.getValue());
    }
  }

  public static boolean isTCSon(SonType type) {
    return sonToType.containsKey(type);
  }
}
