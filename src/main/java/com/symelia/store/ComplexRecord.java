/*
 * Defines a keyed map of typed values that can be printed, copied, turned into a flat record, or
 * built from a key, an existing record or parsed text. Printing nests the key and the entries in a
 * two-field map under $key and $cells. toRecord takes a mutable copy once, and the returned record
 * iterates that copy instead of this map.
 */
package com.symelia.store;

import com.symelia.store.definition.ComplexDataParseException;
import com.symelia.store.definition.ComplexDataParser;
import com.symelia.store.definition.ComplexMutableRecordImpl;
import com.symelia.store.definition.ComplexRecordImpl;
import com.symelia.store.definition.StoreMapImpl;

import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public interface ComplexRecord<K extends Comparable<K>> extends Map<String, TypedValue<?>>, ComplexMap {
  static final String COMPLEX_KEY_FIELD_NAME = "$key";
  static final String COMPLEX_CELLS_FIELD_NAME = "$cells";

  K getKey();

  int hashCode();

  @Override
  ComplexRecord<K> mutableCopy();

  @Override
  default String toString(boolean skipWhitespace) {
    // The key's Type is derived from the key's runtime class, so getKey must not return null here
    // or getClass throws.
    Type<K> typ = Type.forJdkType(getKey().getClass());
    StoreMap m = StoreMap.newMap()
        .with(COMPLEX_KEY_FIELD_NAME, TypedValue.typedValue(typ, getKey()))
        .with(COMPLEX_CELLS_FIELD_NAME, new StoreMapImpl(this));
    return m.toString(skipWhitespace);
  }

  default Record<K> toRecord() {
    // Copy taken once when toRecord is called; the anonymous record's iterator, size and key all
    // read this copy.
    ComplexRecord<K> crec = this.mutableCopy();
    return new AbstractRecord<K>() {
      @Override
      public Iterator<Cell<?>> iterator() {
        final Iterator<Entry<String, TypedValue<?>>> base = crec.entrySet().iterator();
        return new Iterator<Cell<?>>() {
          @Override
          public boolean hasNext() {
            return base.hasNext();
          }

          @Override
          public Cell<?> next() {
            // Checking hasNext first makes an exhausted iterator throw NoSuchElementException, as
            // the Iterator contract requires.
            if (this.hasNext()) {
              Entry<String, TypedValue<?>> entry = base.next();
              return entry.getValue().cellNamed(entry.getKey());
            } else {
              throw new NoSuchElementException();
            }
          }
        };
      }

      @Override
      public int size() {
        return crec.size();
      }

      @Override
      public K getKey() {
        return crec.getKey();
      }
    };
  }

  public static <KK extends Comparable<KK>> ComplexRecord<KK> mutableRecord(KK key) {
    return new ComplexMutableRecordImpl<>(key);
  }

  public static <KK extends Comparable<KK>> ComplexRecord<KK> mutableRecord(KK key, StoreMap cells) {
    return new ComplexMutableRecordImpl<>(key, cells.mutableCopy());
  }

  public static <KK extends Comparable<KK>> ComplexRecord<KK> fromRecord(Record<KK> src) {
    // Wraps src without copying; the result reports isMutable false and rebuilds its entries from
    // src's cells on each access.
    return new ComplexRecordImpl<>(src);
  }

  public static <K extends Comparable<K>> ComplexRecord<K> recordOf(Type<K> expectedKeyType, String in) throws ComplexDataParseException {
    return recordOf(expectedKeyType, new StringReader(in));
  }
  
  public static <K extends Comparable<K>> ComplexRecord<K> recordOf(Type<K> expectedKeyType, Reader reader) throws ComplexDataParseException {
    // A fresh parser reads one record from the reader, expecting a key of expectedKeyType; parse
    // failures surface as ComplexDataParseException.
    return new ComplexDataParser(reader).nextRecord(expectedKeyType);
  }
}
