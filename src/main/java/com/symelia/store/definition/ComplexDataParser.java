package com.symelia.store.definition;

import com.symelia.store.ComplexRecord;
import com.symelia.store.KeyedCellCollection;
import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.Type;
import com.symelia.tcson.MutableSonList;
import com.symelia.tcson.MutableSonMap;
import com.symelia.tcson.Son;
import com.symelia.tcson.SonParser;
import com.symelia.tcson.SonType;
import com.symelia.tcson.mutable.MutableSonValue;
import com.symelia.tcson.parser.ParseException;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Parser used to read textual, possibly complex data content as store complex data.
 * <p>
 * This DOM-level parser is backed by the TC SON parser.
 * </p>
 */
public class ComplexDataParser {

  /**
   * Not final: reset() swaps in a new parser over new input.
   */
  private SonParser parser;

  public ComplexDataParser(Reader reader) {
    reset(reader);
  }

  public ComplexDataParser(String str) {
    reset(str);
  }

  /**
   * Parse a document as a map.
   * @return the next SymeLia structured map model, or null if no more data is available
   */
  public StoreMap nextMap() throws ComplexDataParseException {
    try {
      MutableSonValue value;
      // Top-level documents that are not maps are read and discarded; a null from the parser means
      // the input is exhausted.
      do {
        value = parser.tc();
        if (value == null) {
          return null;
        }
      } while (value.getType() != SonType.MAP);
      MutableSonMap newMap = value.mapValue();
      // Unsupported value types are pruned before the map is wrapped.
      trimToTC(newMap);
      return new StoreMapImpl(newMap, true);
    } catch (ParseException pe) {
      throw new ComplexDataParseException(pe);
    }
  }

  /**
   * Parse a document as a list.
   * @return the next SymeLia structured list model, or null if no more data is available
   */
  public StoreList nextList() throws ParseException {
    // Documents that are not lists are skipped and lost to later nextMap calls.
    MutableSonValue value;
    do {
      value = parser.tc();
      if (value == null) {
        return null;
      }
    } while (value.getType() != SonType.LIST);
    MutableSonList newList = value.listValue();
    trimToTC(newList);
    return new StoreListImpl(newList, true);
  }

  /**
   * Prune from the model, recursively, all map entries whose value types lie outside the set of types
   * supported by the store.
   * @param raw the model to prune
   */
  private static void trimToTC(MutableSonMap raw) {
    // Keys are collected first and removed after the loop, so the map is not changed while it is
    // being iterated.
    List<String> prune = new ArrayList<>();

    for (MutableSonValue.MapValue mv : raw) {
      switch (mv.getType()) {
        case MAP:
          trimToTC(mv.mapValue());
          break;
        case LIST:
          trimToTC(mv.listValue());
          break;
        default:
          // Nested maps and lists are kept and trimmed in place; only scalar entries of
          // unsupported types are dropped.
          if (!SonBridge.isTCSon(mv.getType())) prune.add(mv.getKey());
          break;
      }
    }
    for (String s : prune) {
      raw.remove(s);
    }
  }

  private static void trimToTC(MutableSonList raw) {
    List<Integer> prune = new ArrayList<>();

    // Position in the list as iterated, recorded for removal after the loop.
    int index = 0;
    for (MutableSonValue mv : raw) {
      switch (mv.getType()) {
        case MAP:
          trimToTC(mv.mapValue());
          break;
        case LIST:
          trimToTC(mv.listValue());
          break;
        default:
          if (!SonBridge.isTCSon(mv.getType())) prune.add(index);
          break;
      }
      index++;
    }
    // remove from the highest index down so earlier indices stay valid
    for (int i = prune.size() - 1; i >= 0; i--) {
      raw.remove(prune.get(i).intValue());
    }
  }

  /**
   * Parse a document as a record.
   * <p>
   * This is a convenience method to coerce a document's model as a {@link KeyedCellCollection}.
   * </p>
   * @return the next SymeLia structured map model as a {@code KeyedCellCollection}, or null if no more data is available
   */
  public <K extends Comparable<K>> KeyedCellCollection<K> nextKeyedCellCollection(Type<K> expectedKeyType) throws ComplexDataParseException {
    // Null means end of input and is passed through, not treated as an error.
    StoreMap map = nextMap();
    if (map == null) {
      return null;
    } else {
      return KeyedCellCollection.of(expectedKeyType, map);
    }
  }

  /**
   * Parse a document as a record.
   * <p>
   * This is a convenience method to coerce a document's model as a {@link KeyedCellCollection}.
   * </p>
   * @return the next SymeLia structured map model as a {@code KeyedCellCollection}, or null if no more data is available
   */
  public KeyedCellCollection<?> nextKeyedCellCollection() throws ComplexDataParseException {
    StoreMap map = nextMap();
    if (map == null) {
      return null;
    } else {
      return KeyedCellCollection.of(map);
    }
  }

  /**
   * Parse a document as a complex record, in the form {@link ComplexRecord#toString(boolean)} writes:
   * the key under {@code $key} and the cells in a {@code $cells} map.
   * @return the next record, or null if no more data is available
   */
  public <K extends Comparable<K>> ComplexRecord<K> nextRecord(Type<K> expectedKeyType) throws ComplexDataParseException {
    KeyedCellCollection<K> cells = nextKeyedCellCollection(expectedKeyType);
    return cells == null ? null : ComplexRecord.mutableRecord(cells.getKey(), StoreMap.mapOf(cells));
  }

  /**
   * The previous parser and any unread input are dropped; the old reader is not closed here.
   */
  public void reset(Reader reader) {
    this.parser = Son.parser().use(reader);
  }

  public void reset(String str) {
    this.parser = Son.parser().use(str);
  }

  /**
   * Describes an object capable of writing a sequence of {@link KeyedCellCollection} objects as a SONic data stream.
   */
  public static class KeyedCellCollectionWriter implements Closeable {
    private final BufferedWriter writer;

    public KeyedCellCollectionWriter(Writer writer) {
      // Closing this writer closes the wrapped writer as well.
      this.writer = new BufferedWriter(writer);
    }

    /**
     * Writes the {@code KeyedCellCollection} as a line in output SONic stream.
     *
     * @param source the {@code KeyedCellCollection} to convert to SON text written to the output SON stream
     * @param compactOutput {@code true} if the text written is to represent that compact form of SON; {@code false}
     *                                  if the text written is to represent a more readable form.
     * @throws IOException if writing to the underlying writer fails
     */
    public void write(KeyedCellCollection<?> source, boolean compactOutput) throws IOException {
      // One record per call, followed by a line separator.
      writer.write(source.asStoreMap().toString(compactOutput));
      writer.newLine();
    }

    @Override
    public void close() throws IOException {
      writer.flush();
      writer.close();
    }
  }

  /**
   * Describes an object capable of reading a sequence of {@link KeyedCellCollection} records from a
   * {@link KeyedCellCollection} data stream.
   *
   * @param <T> the key type for the {@code KeyedCellCollection} objects read by this reader.
   */
  public static class KeyedCellCollectionReader<T extends Comparable<T>> implements Closeable, Iterable<KeyedCellCollection<T>> {
    private final Reader in;
    private final ComplexDataParser parser;
    private final Type<T> keyType;

    /**
     * Creates a {@code KeyedCellCollection} reader which may produce records with any supported key type.
     *
     * @param in the text input for SONic data
     */
    public KeyedCellCollectionReader(Reader in) {
      // A null key type disables the key check in nextKeyedCellCollection.
      this(in, null);
    }

    /**
     * Creates a {@code KeyedCellCollection} reader which produces only records with the specified key type.
     * @param in the text input for SONic data
     * @param keyType the required key type; {@code null} to accept any supported key type
     */
    public KeyedCellCollectionReader(Reader in, Type<T> keyType) {
      this.in = in;
      this.keyType = keyType;
      this.parser = new ComplexDataParser(this.in);
    }

    @Override
    public Iterator<KeyedCellCollection<T>> iterator() {
      return new Iterator<KeyedCellCollection<T>>() {

        // One-record lookahead: holds the record next() returns; null means exhausted.
        KeyedCellCollection<T> next;

        {
          // The first record is read when iterator() is called, so a parse error surfaces there as
          // a RuntimeException. Every iterator shares one parser, so a second iterator continues
          // from the current position rather than restarting.
          try {
            next = nextKeyedCellCollection();
          } catch(ComplexDataParseException e) {
            throw new RuntimeException(e);
          }
        }

        @Override
        public boolean hasNext() {
          return next != null;
        }

        @Override
        public KeyedCellCollection<T> next() {
          if(hasNext()) {
            KeyedCellCollection<T> ret = next;
            try {
              next = nextKeyedCellCollection();
              // The input is closed once the last record has been handed out; failures while
              // closing are ignored.
              if(next == null) {
                try {
                  close();
                } catch(IOException ignored) {}
              }
              return ret;
            } catch (ComplexDataParseException e) {
              throw new RuntimeException(e);
            }
          } else {
            throw new NoSuchElementException();
          }
        }
      };
    }

    public Stream<KeyedCellCollection<T>> keyedCellCollectionStream() {
      // Sequential and lazy; the reader is closed only if the stream is consumed to the end.
      return StreamSupport.stream(spliterator(), false);
    }

    public KeyedCellCollection<T> nextKeyedCellCollection() throws ComplexDataParseException {
      KeyedCellCollection<?> ret = parser.nextKeyedCellCollection();
      // On a key mismatch the record has already been consumed from the input, and
      // IllegalStateException is thrown, not ComplexDataParseException.
      if(ret != null && keyType != null && !keyType.getJDKType().isInstance(ret.getKey())) {
        throw new IllegalStateException("Key type mismatch: " + keyType + " vs " + ret.getKey().getClass());
      }
      // Only checked when keyType is non-null; with a null key type, T is not verified.
      @SuppressWarnings("unchecked")
      KeyedCellCollection<T> result = (KeyedCellCollection<T>) ret;
      return result;
    }

    @Override
    public void close() throws IOException {
      in.close();
    }
  }
}
