package com.symelia.store.function;

import java.util.Arrays;

/**
 * Optional counterparts of the byte operations: an empty base result stays empty, and no bounds
 * check runs for it.
 */
public interface BuildableBytesOptionalFunction<T> extends BuildableOptionalFunction<T, byte[]> {

  /**
   * A function which produces the length of the base function result
   */
  default BuildableComparableOptionalFunction<T, Integer> length() {
    return t -> apply(t).map(b -> b.length);
  }

  /**
   * Extracts a specified range of bytes from the base function result, using standard JAVA
   * parameters, and returns the result, if present, in a new array.
   *
   * @param start the start offset (inclusive, 0-based)
   * @param end the end offset (exclusive, 0-based)
   * @return a BuildableBytesOptionalFunction that operates by extracting the range [start, end) from
   * the result of the base function, if present, into a new array
   * @throws IllegalArgumentException if {@code start} is less than 0 or greater than {@code end}
   * @throws IndexOutOfBoundsException if {@code end} is greater than the length of the bytes
   * produced by the base function
   */
  default BuildableBytesOptionalFunction<T> range(int start, int end) {
    if (start < 0) {
      throw new IllegalArgumentException("start < 0 [" + start + " < 0]");
    } else if (start > end) {
      throw new IllegalArgumentException("start > end [" + start + " > " + end + "]");
    }

    // start and end are checked when the function is built. The end-versus-length check runs only
    // when a value is present.
    return t -> apply(t).map(b -> {
      if (end > b.length) {
        throw new IndexOutOfBoundsException("end > b.length [" + end + " > " + b.length + "]");
      }
      return Arrays.copyOfRange(b, start, end);
    });
  }

  /**
   * Extracts the first {@code length} bytes from the result of the base function, if present, and
   * returns the result in a new array.
   *
   * @param length the number of bytes to extract
   * @return a BuildableBytesOptionalFunction that operates by extracting the first {@code length}
   * bytes from the result of the base function, if present, into a new array
   * @throws IllegalArgumentException if {@code length} is negative
   * @throws IndexOutOfBoundsException if {@code length} is larger than that of the base function
   * result array length, if present
   */
  default BuildableBytesOptionalFunction<T> head(int length) {
    return range(0, length);
  }

  /**
   * Extracts the last {@code length} bytes from the base function result, if present, and returns
   * the result in a new array.
   *
   * @param length the number of bytes to extract
   * @return a BuildableBytesOptionalFunction that operates by extracting the last {@code length}
   * bytes from the result of the base function, if present, into a new array
   * @throws IllegalArgumentException if {@code length} is negative
   * @throws IndexOutOfBoundsException if {@code length} exceeds the base function array length, if
   * present
   */
  default BuildableBytesOptionalFunction<T> tail(int length) {
    if (length < 0) {
      throw new IllegalArgumentException("length < 0 [" + length + " < 0]");
    }

    // Same arithmetic as the non-optional tail: tail(2) on {10,20,30} gives {20,30}. A length
    // above the array size throws ArrayIndexOutOfBoundsException.
    return t -> apply(t).map(b -> Arrays.copyOfRange(b, b.length - length, b.length));
  }
}
