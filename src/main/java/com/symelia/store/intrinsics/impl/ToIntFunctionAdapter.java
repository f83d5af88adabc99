/*
 * Wraps an intrinsic int function as an Integer-valued function, boxing each primitive result in
 * apply. Equality and printing come from the wrapped function.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicToIntFunction;
import com.symelia.store.intrinsics.IntrinsicType;

/**
 * The boxed form of an intrinsic int function, so that it compares as an Integer-valued function.
 */
public class ToIntFunctionAdapter<T> extends BoxedFunction<T, IntrinsicToIntFunction<T>, Integer> {

  public ToIntFunctionAdapter(IntrinsicToIntFunction<T> function) {
    super(IntrinsicType.FUNCTION_BOXED_INT, function);
  }

  @Override
  public Integer apply(T t) {
    return function.applyAsInt(t);
  }
}
