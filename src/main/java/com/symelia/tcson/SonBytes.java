/*
 * Wraps a byte array with a type tag and compares both by content, so equal bytes give equal
 * values and equal hash codes.
 */
package com.symelia.tcson;

import java.util.Arrays;

/**
 * A SON byte array. The array is copied on the way in and on the way out, so a value never changes.
 */
public final class SonBytes {

  /**
   * Tags what the bytes hold; plain bytes are 0, and the text form holds plain bytes only.
   */
  private final byte type;
  private final byte[] bytes;

  public SonBytes(byte type, byte[] bytes) {
    this.type = type;
    // A null array throws NullPointerException here.
    this.bytes = bytes.clone();
  }

  public byte[] asArray() {
    return bytes.clone();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SonBytes that = (SonBytes) o;
    return type == that.type && Arrays.equals(bytes, that.bytes);
  }

  @Override
  public int hashCode() {
    // Mixes the tag with the content hash, so it agrees with equals.
    return 31 * type + Arrays.hashCode(bytes);
  }
}
