/*
 * Defines a list of TypedValue elements that is also ComplexData, with builders and parsers.
 * newList gives an empty mutable StoreListImpl, and each with overload wraps every argument as a
 * TypedValue, appends it in argument order and returns this same list so calls can chain. listOf
 * parses SON text from a String or a Reader into a StoreListImpl and turns a ParseException into a
 * ComplexDataParseException.
 */
package com.symelia.store;

import com.symelia.store.definition.ComplexDataParseException;
import com.symelia.store.definition.StoreListImpl;
import com.symelia.tcson.MutableSonList;
import com.symelia.tcson.Son;
import com.symelia.tcson.parser.ParseException;

import java.io.Reader;
import java.util.List;

/**
 * Index accessible complex data element.
 */
public interface StoreList extends List<TypedValue<?>>, ComplexData {

  /**
   * {@inheritDoc}
   *
   * @return {@inheritDoc}
   */
  @Override
  int hashCode();

  /**
   * Creates a new, empty, mutable {@code StoreList}.
   *
   * @return a new, empty, mutable {@code StoreList} instance
   */
  static StoreList newList() {
    return new StoreListImpl();
  }

  @Override
  StoreList mutableCopy();

  /**
   * With no arguments the loop never runs, and the list comes back unchanged.
   */
  default StoreList with(boolean ... bools) {
    for (boolean v: bools) {
      add(TypedValue.typedValue(v));
    }
    return this;
  }
  default StoreList with(char ... chars) {
    for (char v: chars) {
      add(TypedValue.typedValue(v));
    }
    return this;
  }
  default StoreList with(int ... ints) {
    for (int v: ints) {
      add(TypedValue.typedValue(v));
    }
    return this;
  }

  default StoreList with(long ... longs) {
    for (long v: longs) {
      add(TypedValue.typedValue(v));
    }
    return this;
  }

  default StoreList with(double ... doubles) {
    for (double v: doubles) {
      add(TypedValue.typedValue(v));
    }
    return this;
  }

  default StoreList with(String ... strings) {
    for (String b: strings) {
      add(TypedValue.typedValue(b));
    }
    return this;
  }

  default StoreList with(byte[] ... bytes) {
    for (byte[] b: bytes) {
      add(TypedValue.typedValue(b));
    }
    return this;
  }

  default StoreList with(StoreMap ... maps) {
    for (StoreMap b: maps) {
      add(TypedValue.typedValue(b));
    }
    return this;
  }

  default StoreList with(StoreList ... lists) {
    for (StoreList b: lists) {
      add(TypedValue.typedValue(b));
    }
    return this;
  }

  /**
   * Cells are added as they are, not rewrapped, because a Cell is already a TypedValue.
   */
  default StoreList with(Cell<?> ... cells) {
    for (Cell<?> b: cells) {
      add(b);
    }
    return this;
  }

  /**
   * The String and Reader forms differ only in the source handed to the SON parser.
   */
  static StoreList listOf(String in) throws ComplexDataParseException {
    try {
      MutableSonList l = Son.parser().use(in).list();
      return new StoreListImpl(l, true);
    } catch (ParseException e) {
      // Wrapping keeps the parser's exception as the cause while matching the declared
      // ComplexDataParseException.
      throw new ComplexDataParseException(e);
    }
  }

  static StoreList listOf(Reader in) throws ComplexDataParseException {
    try {
      MutableSonList l = Son.parser().use(in).list();
      return new StoreListImpl(l, true);
    } catch (ParseException e) {
      throw new ComplexDataParseException(e);
    }
  }
}
