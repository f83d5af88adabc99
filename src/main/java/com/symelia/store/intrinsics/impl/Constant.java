/*
 * A leaf function that returns a stored value for every input. Equality and hashing compare arrays
 * by content, so byte[] constants with the same bytes are interchangeable.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.function.BuildableFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Arrays;
import java.util.Objects;

/**
 * A function giving the same value for every input. Arrays compare by content.
 */
public class Constant<T, R> extends LeafIntrinsic implements IntrinsicFunction<T, R>, BuildableFunction<T, R> {

  private final R value;

  public Constant(R value) {
    this(IntrinsicType.FUNCTION_CONSTANT, value);
  }

  /**
   * This constructor is package-private so that subclasses such as CellValueConstant can set their
   * own type, which keeps them from being equal to plain constants.
   */
  Constant(IntrinsicType type, R value) {
    super(type);
    this.value = value;
  }

  @Override
  public R apply(T t) {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return super.equals(o) && Objects.deepEquals(value, ((Constant<?, ?>) o).value);
  }

  @Override
  public int hashCode() {
    // The value is wrapped in an array so that deepHashCode hashes arrays by content, which
    // matches the deepEquals used in equals.
    return 31 * super.hashCode() + Arrays.deepHashCode(new Object[] {value});
  }

  @Override
  public String toString() {
    // A byte[] prints its contents, for example "[1, 2]". Any other value prints through
    // String.valueOf, so null prints as "null".
    return value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value);
  }
}
