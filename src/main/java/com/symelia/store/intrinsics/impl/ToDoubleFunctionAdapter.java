/*
 * Wraps an intrinsic double function as a Double-valued function, boxing the primitive result on
 * each call to apply so that it can be compared or used as an object value.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicType;

/**
 * The boxed form of an intrinsic double function, so that it compares as a Double-valued function.
 */
public class ToDoubleFunctionAdapter<T> extends BoxedFunction<T, IntrinsicToDoubleFunction<T>, Double> {

  public ToDoubleFunctionAdapter(IntrinsicToDoubleFunction<T> function) {
    super(IntrinsicType.FUNCTION_BOXED_DOUBLE, function);
  }

  @Override
  public Double apply(T t) {
    return function.applyAsDouble(t);
  }
}
