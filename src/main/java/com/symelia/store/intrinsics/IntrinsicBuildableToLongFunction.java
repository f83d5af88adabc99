/*
 * Each comparison method boxes its long test, wraps this function in a fresh
 * ToLongFunctionAdapter, and delegates to the adapter's comparable comparison. The arithmetic
 * methods delegate to the node factories, which receive this function as their input.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToLongFunction;
import com.symelia.store.intrinsics.impl.Add;
import com.symelia.store.intrinsics.impl.Divide;
import com.symelia.store.intrinsics.impl.Multiply;
import com.symelia.store.intrinsics.impl.ToLongFunctionAdapter;

/**
 * Long-valued functions whose comparisons go through the boxed Long form and whose arithmetic
 * builds Add, Multiply and Divide nodes.
 */
public interface IntrinsicBuildableToLongFunction<T>
    extends IntrinsicToLongFunction<T>, BuildableToLongFunction<T> {

  @Override
  default BuildablePredicate<T> is(long test) {
    // The long test is autoboxed to Long, so the predicate compares boxed values through
    // Comparable.
    return boxed().is(test);
  }

  @Override
  default BuildablePredicate<T> isGreaterThan(long test) {
    return boxed().isGreaterThan(test);
  }

  @Override
  default BuildablePredicate<T> isLessThan(long test) {
    return boxed().isLessThan(test);
  }

  @Override
  default BuildablePredicate<T> isGreaterThanOrEqualTo(long test) {
    return boxed().isGreaterThanOrEqualTo(test);
  }

  @Override
  default BuildablePredicate<T> isLessThanOrEqualTo(long test) {
    return boxed().isLessThanOrEqualTo(test);
  }

  /**
   * Each comparison above calls this, so each one wraps this function in a new adapter.
   */
  @Override
  default BuildableComparableFunction<T, Long> boxed() {
    return new ToLongFunctionAdapter<>(this);
  }

  @Override
  default IntrinsicBuildableToLongFunction<T> add(long operand) {
    // Adding 0 gives back this function itself, so a chain of add(0) calls builds no nodes.
    return Add.Long.add(this, operand);
  }

  @Override
  default IntrinsicBuildableToLongFunction<T> multiply(long operand) {
    return Multiply.Long.multiply(this, operand);
  }

  @Override
  default IntrinsicBuildableToLongFunction<T> divide(long operand) {
    return Divide.Long.divide(this, operand);
  }
}
