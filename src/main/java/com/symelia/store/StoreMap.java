package com.symelia.store;

import com.symelia.store.definition.ComplexDataParseException;
import com.symelia.store.definition.StoreMapImpl;
import com.symelia.tcson.MutableSonMap;
import com.symelia.tcson.Son;
import com.symelia.tcson.parser.ParseException;

import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Complex data accessible by keys.
 */
public interface StoreMap extends Map<String, TypedValue<?>>, ComplexData {

  /**
   * Creates a new, empty, mutable {@code StoreMap}.
   *
   * @return a new, empty, mutable {@code StoreMap} instance
   */
  static StoreMap newMap() {
    // Each call returns a new map, so callers never share one.
    return new StoreMapImpl();
  }

  /**
   * Creates a mutable copy of this map.
   *
   * @return a mutable copy of this map.
   */
  @Override
  StoreMap mutableCopy();

  /**
   * Gets this {@code StoreMap} instance interpreted as a {@code CellCollection}.
   * @return a {@code CellCollection} representation of this instance
   */
  default CellCollection asCellCollection() {
    // Each entry becomes a cell named after its map key; map keys are unique, so no two cells
    // share a name.
    CellSet ret = new CellSet();
    for (Entry<String, TypedValue<?>> ent: entrySet()) {
      ret.add(ent.getValue().cellNamed(ent.getKey()));
    }
    return ret;
  }

  /**
   * Returns the previous value stored under the name, or null if there was none, just as Map.put
   * does.
   */
  default <T> TypedValue<?> put(String name, Type<T> typ, T value) {
    TypedValue<T> tv = new TypedValue.Impl<>(typ, value);
    return this.put(name, tv);
  }

  /**
   * Each with() replaces any existing entry of the same name and returns this map for chaining.
   */
  default StoreMap with(String name, TypedValue<?> val) {
    put(name, val);
    return this;
  }

  default StoreMap with(String name, boolean value) {
    put(name, Type.BOOL, value);
    return this;
  }

  default StoreMap with(String name, char value) {
    put(name, Type.CHAR, value);
    return this;
  }

  default StoreMap with(String name, String value) {
    put(name, Type.STRING, value);
    return this;
  }

  default StoreMap with(String name, long value) {
    put(name, Type.LONG, value);
    return this;
  }

  default StoreMap with(String name, int value) {
    put(name, Type.INT, value);
    return this;
  }

  default StoreMap with(String name, double value) {
    put(name, Type.DOUBLE, value);
    return this;
  }

  default StoreMap with(String name, byte[] value) {
    put(name, Type.BYTES, value);
    return this;
  }

  default StoreMap with(String name, StoreMap value) {
    put(name, Type.MAP, value);
    return this;
  }

  default StoreMap with(String name, StoreList value) {
    put(name, Type.LIST, value);
    return this;
  }

  default StoreMap with(Cell<?> cell) {
    // Stores the cell object itself under its definition's name, whereas mapOf(Iterable) wraps
    // each cell with TypedValue.typedValue.
    put(cell.definition().name(), cell);
    return this;
  }

  static StoreMap mapOf(String in) throws ComplexDataParseException {
    // The String form goes through a StringReader, so both forms share a single parse path.
    return mapOf(new StringReader(in));
  }

  static StoreMap mapOf(Reader in) throws ComplexDataParseException {
    try {
      MutableSonMap m = Son.parser().use(in).map();
      return new StoreMapImpl(m, true);
    } catch (ParseException e) {
      throw new ComplexDataParseException(e);
    }
  }

  /**
   * Create a {@link StoreMap} from the given {@code Iterable} of {@link Cell} values.
   * @param cs the source of {@link Cell} instances to load into the returned object
   * @return a new {@link StoreMap}
   */
  static StoreMap mapOf(Iterable<? extends Cell<?>> cs) {
    // The LinkedHashMap keeps cell order. With duplicate names the later cell's value wins but
    // keeps the first one's position, so cells a=1, b=2, a=3 give {a=3, b=2}.
    LinkedHashMap<String, TypedValue<?>> tmp = new LinkedHashMap<>();
    for (Cell<?> ent : cs) {
      tmp.put(ent.definition().name(), TypedValue.typedValue(ent));
    }
    return new StoreMapImpl(tmp);
  }
}
