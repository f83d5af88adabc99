/*
 * Gives a primitive intrinsic function a boxed, Comparable-valued face. Each subclass's apply
 * calls the wrapped primitive method and boxes the result. Equality and printing pass straight
 * through to the wrapped function.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.Intrinsic;
import com.symelia.store.intrinsics.IntrinsicBuildableComparableFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Objects;

/**
 * The boxed form of an intrinsic primitive function, so that it compares as a function to the boxed
 * type; subclasses box the int, long and double forms.
 *
 * @param <T> the input type
 * @param <F> the type of the primitive function
 * @param <R> the boxed type
 */
abstract class BoxedFunction<T, F extends Intrinsic, R extends Comparable<R>> extends LeafIntrinsic
    implements IntrinsicBuildableComparableFunction<T, R> {

  /**
   * This field is package-private so that the adapter subclasses can call the wrapped primitive
   * method in apply.
   */
  final F function;

  BoxedFunction(IntrinsicType type, F function) {
    super(type);
    this.function = function;
  }

  @Override
  public boolean equals(Object o) {
    // The cast is safe only because super.equals has already returned true for the same class. Two
    // adapters are equal when their wrapped functions are equal.
    return super.equals(o) && function.equals(((BoxedFunction<?, ?, ?>) o).function);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), function);
  }

  @Override
  public String toString() {
    // Prints only the wrapped function, so the boxing does not show when an expression is printed.
    return function.toString();
  }
}
