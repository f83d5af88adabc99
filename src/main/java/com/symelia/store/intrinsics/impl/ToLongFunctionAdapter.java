/*
 * Wraps an intrinsic long function as a Long-valued function, boxing each primitive result in
 * apply. Equality and printing come from the wrapped function.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicToLongFunction;
import com.symelia.store.intrinsics.IntrinsicType;

/**
 * The boxed form of an intrinsic long function, so that it compares as a Long-valued function.
 */
public class ToLongFunctionAdapter<T> extends BoxedFunction<T, IntrinsicToLongFunction<T>, Long> {

  public ToLongFunctionAdapter(IntrinsicToLongFunction<T> function) {
    super(IntrinsicType.FUNCTION_BOXED_LONG, function);
  }

  @Override
  public Long apply(T t) {
    return function.applyAsLong(t);
  }
}
