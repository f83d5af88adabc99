package com.symelia.store;

import com.symelia.store.definition.ComplexDataParser;

import java.io.Reader;

/**
 * Complex data, either an indexed list -- a {@link StoreList StoreList} -- or a key-value map -- a
 * {@link StoreMap StoreMap}.
 */
public interface ComplexData {

  /**
   * Gets the number of entries in the value.
   *
   * @return the number of entries
   */
  int size();

  /**
   * Returns {@code true} if this collection is empty.
   *
   * @return {@code true} if this collection is empty
   */
  boolean isEmpty();

  /**
   * Returns {@code true} if this collection is not empty.
   *
   * @return {@code true} if this collection is not empty
   */
  default boolean notEmpty() {
    // Defined only through isEmpty, so implementations override isEmpty alone and the two can
    // never disagree.
    return !isEmpty();
  }

  /**
   * Gets {@code true} if the underlying collection is mutable in type.
   * @return {@code true} if the underlying collection is mutable in type.
   */

  boolean isMutable();

  /**
   * Gets the string form of this object.
   *
   * @param skipWhitespace {@code true} for compact output, {@code false} for readable (formatted) output
   * @return a {@code String} form of this value
   */
  String toString(boolean skipWhitespace);

  /**
   * Creates a {@link TypedValueSelection} based on this value for the provided
   * DotSpec selector string.
   *
   * @param spec the DotSpec selector to apply to this value
   *
   * @return the resolved {@code TypedValue} instances
   */
  TypedValueSelection find(String spec);

  /**
   * Creates a parser for complex data.
   *
   * @param in The reader to read data from.
   * @return The parser instance, ready to be read from.
   */
  static ComplexDataParser parser(Reader in) {
    // Each call builds a new parser over the given reader, so parsers are never shared between
    // callers.
    return new ComplexDataParser(in);
  }

  /**
   * Creates a parser for complex data.
   *
   * @param in The string to read data from.
   * @return The parser instance, ready to be read from.
   */
  static ComplexDataParser parser(String in) {
    return new ComplexDataParser(in);
  }

  /**
   * Creates a copy of this collection, which is always mutable.
   *
   * @return a mutable copy of this collection.
   */
  ComplexData mutableCopy();

  /**
   * Thrown when a DotSpec string cannot be parsed.
   */
  class DotSpecParseException extends RuntimeException {
    /**
     * Fixed serial version keeps serialized instances readable while the class shape stays the
     * same.
     */
    private static final long serialVersionUID = -2485697219461627942L;

    /**
     * Create an exception with the given message.
     * @param message Detail message.
     */
    public DotSpecParseException(String message) {
      super(message);
    }
    /**
     * Create an exception from another
     * @param e The exception wrapped and to be thrown as a runtime exception.
     */
    public DotSpecParseException(Throwable e) {
      // Lets a checked failure travel as an unchecked one; with no message given, the message is
      // taken from the cause's toString().
      super(e);
    }
  }
}
