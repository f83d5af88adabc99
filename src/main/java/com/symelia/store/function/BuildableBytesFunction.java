package com.symelia.store.function;

import java.util.Arrays;
import java.util.Objects;

/**
 * Byte-array operations layered on a base function. Every result is a newly allocated array, and
 * the base result is never written. Checks that need only the arguments run when the function is
 * built; checks against the array length run on each apply.
 */
public interface BuildableBytesFunction<T> extends BuildableFunction<T, byte[]> {

  /**
   * A function which produces the length of the base function result
   */
  default BuildableToIntFunction<T> length() {
    return t -> apply(t).length;
  }

  /**
   * Extracts a specified range of bytes from the base function result, using standard JAVA
   * parameters, and returns the result in a new array.
   *
   * @param start the start offset (inclusive, 0-based)
   * @param end the end offset (exclusive, 0-based)
   * @return a BuildableBytesFunction that operates by extracting the range [start, end) from the
   * result of the base function into a new array
   * @throws NullPointerException if the result of the base function is {@code null}
   * @throws IllegalArgumentException if the {@code start} is less than 0 or greater than the end
   * @throws IndexOutOfBoundsException if the {@code end} is greater than the array length
   */
  default BuildableBytesFunction<T> range(int start, int end) {
    // end beyond the length can only be known per input, so it is checked inside the lambda.
    // Example: range(1, 3) on {10,20,30,40} gives {20,30}.
    if (start < 0) {
      throw new IllegalArgumentException("start < 0 [" + start + " < 0]");
    } else if (start > end) {
      throw new IllegalArgumentException("start > end [" + start + " > " + end + "]");
    }

    return t -> {
      byte[] b = apply(t);
      if (end > b.length) {
        throw new IndexOutOfBoundsException("start " + start + ", end " + end + " length " + b.length);
      }

      return Arrays.copyOfRange(b, start, end);
    };
  }

  /**
   * Extracts the first {@code length} bytes from the base function result, and returns the result in
   * a new array.
   *
   * @param length the number of bytes to extract
   * @return a BuildableBytesFunction that operates by extracting the first {@code length} bytes
   * from the result of the base function into a new array
   * @throws NullPointerException if the result of the base function is {@code null}
   * @throws IllegalArgumentException if the {@code length} is less than 0
   * @throws IndexOutOfBoundsException if the {@code length} is greater than the array length
   */
  default BuildableBytesFunction<T> head(int length) {
    return this.range(0, length);
  }

  /**
   * Extracts the last {@code length} bytes from the base function result, and returns the result in
   * a new array.
   *
   * @param length the number of bytes to extract
   * @return a BuildableBytesFunction that operates by extracting the last {@code length} bytes from
   * the result of the base function into a new array
   * @throws NullPointerException if the result of the base function is {@code null}
   * @throws IllegalArgumentException if the {@code length} is less than 0
   * @throws IndexOutOfBoundsException if the {@code length} is greater than the array length
   */
  default BuildableBytesFunction<T> tail(int length) {
    if (length < 0) {
      throw new IllegalArgumentException("length < 0 [" + length + " < 0]");
    }

    return t -> {
      byte[] b = apply(t);
      // Example: tail(2) on {10,20,30,40} copies indices 2 to 4, giving {30,40}. A length above
      // the array size makes the start negative, and copyOfRange throws
      // ArrayIndexOutOfBoundsException.
      return Arrays.copyOfRange(b, b.length - length, b.length);
    };
  }

  /**
   * Inserts the bytes of {@code data} in the base function result at {@code at}, and returns the
   * result in a new array.
   *
   * @param at the offset in the base function result to insert {@code data}
   * @param data the data to insert
   * @return a BuildableBytesFunction that operates by inserting {@code data} into the result of the
   * base function into a new array
   * @throws NullPointerException if the result of either the {@code data} or the base function are
   * {@code null}
   * @throws IllegalArgumentException if the {@code at} is less than 0
   * @throws IndexOutOfBoundsException if {@code at} is greater than the array length
   */
  default BuildableBytesFunction<T> insert(int at, byte[] data) {
    Objects.requireNonNull(data);
    if (at < 0) {
      throw new IllegalArgumentException("at < 0 [" + at + " < 0]");
    }

    return t -> {
      byte[] b = apply(t);
      // The original bytes are shifted right before data is copied in; in the other order the
      // shift would overwrite the inserted bytes. Example: insert(1, {9}) on {1,2,3} gives
      // {1,2,3,0}, then {1,1,2,3}, then {1,9,2,3}.
      byte[] aOut = Arrays.copyOf(b, b.length + data.length);

      System.arraycopy(aOut, at, aOut, at + data.length, b.length - at);
      System.arraycopy(data, 0, aOut, at, data.length);
      return aOut;
    };
  }

  /**
   * Removes a specified range of bytes from the base function result, using standard JAVA
   * parameters, and returns the result in a new array.
   *
   * @param start the start offset (inclusive, 0-based)
   * @param end the end offset (exclusive, 0-based)
   * @return a BuildableBytesFunction that operates by removing the range [start, end) from the
   * result of the base function into a new array
   * @throws NullPointerException if the result of the base function is {@code null}
   * @throws IllegalArgumentException if the {@code start} is less than 0 or greater than the end
   * @throws IndexOutOfBoundsException if the {@code end} is greater than the array length
   */
  default BuildableBytesFunction<T> remove(int start, int end) {
    if (start < 0) {
      throw new IllegalArgumentException("start < 0 [" + start + " < 0]");
    } else if (start > end) {
      throw new IllegalArgumentException("start > end [" + start + " > " + end + "]");
    } else if (start == end) {
      // An empty range removes nothing, so the base function itself is returned.
      return this;
    } else {
      return t -> {
        byte[] b = apply(t);
        if (end > b.length) {
          throw new IndexOutOfBoundsException("start " + start + ", end " + end + " length " + b.length);
        }
        // Keeps a prefix of the new length, then moves the bytes after end down to start. Example:
        // remove(1, 3) on {1,2,3,4,5} takes prefix {1,2,3}, and copying {4,5} to index 1 gives
        // {1,4,5}.
        byte[] aOut = Arrays.copyOfRange(b, 0, b.length - (end - start));
        System.arraycopy(b, end, aOut, start, b.length - end);
        return aOut;
      };
    }
  }

  /**
   * Appends the bytes of {@code data} to the base function result and returns the result in a new
   * array.
   *
   * @param data the data to append
   * @return a BuildableBytesFunction that operates by copying the base functions result into a new
   * array, followed by the data from {@code data}
   * @throws NullPointerException if either the base function result or {@code data} is {@code null}
   */
  default BuildableBytesFunction<T> append(byte[] data) {
    // Empty data returns the base function itself. A null data throws NullPointerException here,
    // when the function is built.
    if (data.length == 0) {
      return this;
    }

    return t -> {
      byte[] b = apply(t);
      byte[] aOut = Arrays.copyOf(b, b.length + data.length);

      System.arraycopy(data, 0, aOut, b.length, data.length);
      return aOut;
    };
  }

  /**
   * Truncates the base function result by removing the last {@code count} bytes from it and returns
   * the result in a new array.
   *
   * @param count the number of bytes to truncate
   * @return a BuildableBytesFunction that operates by copying the base functions result, minus the
   * last {@code count} bytes, into a new array
   * @throws NullPointerException if the base function result is {@code null}
   * @throws IllegalArgumentException if {@code count} is less than 0
   * @throws IndexOutOfBoundsException if {@code count} is greater than the base function result
   * length
   */
  default BuildableBytesFunction<T> truncate(int count) throws IllegalArgumentException {
    if (count < 0) {
      throw new IllegalArgumentException("count < 0 [" + count + " < 0]");
    }

    return t -> {
      byte[] b = apply(t);
      try {
        // A count above the length gives a negative size, which is rethrown as
        // IndexOutOfBoundsException. Example: truncate(1) on {1,2,3} gives {1,2}.
        return Arrays.copyOf(b, b.length - count);
      } catch (NegativeArraySizeException e) {
        throw (IndexOutOfBoundsException) new IndexOutOfBoundsException(
            "count > b.length [" + count + " > " + b.length + "]").initCause(e);
      }
    };
  }
}
