/*
 * Gives int-valued intrinsic functions their default builder operations. Each comparison first
 * boxes the function through a new ToIntFunctionAdapter and then delegates to the boxed comparable
 * form. Arithmetic goes to the Int factories of Add, Multiply and Divide, which return further int
 * intrinsics that can be chained.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToIntFunction;
import com.symelia.store.intrinsics.impl.Add;
import com.symelia.store.intrinsics.impl.Divide;
import com.symelia.store.intrinsics.impl.Multiply;
import com.symelia.store.intrinsics.impl.ToIntFunctionAdapter;

public interface IntrinsicBuildableToIntFunction<T>
    extends IntrinsicToIntFunction<T>, BuildableToIntFunction<T> {

  @Override
  default BuildablePredicate<T> is(int test) {
    return boxed().is(test);
  }

  @Override
  default BuildablePredicate<T> isGreaterThan(int test) {
    return boxed().isGreaterThan(test);
  }

  @Override
  default BuildablePredicate<T> isLessThan(int test) {
    return boxed().isLessThan(test);
  }

  @Override
  default BuildablePredicate<T> isGreaterThanOrEqualTo(int test) {
    return boxed().isGreaterThanOrEqualTo(test);
  }

  @Override
  default BuildablePredicate<T> isLessThanOrEqualTo(int test) {
    return boxed().isLessThanOrEqualTo(test);
  }

  @Override
  default BuildableComparableFunction<T, Integer> boxed() {
    // A new adapter is built on each call, so every comparison wraps this function freshly.
    return new ToIntFunctionAdapter<>(this);
  }

  @Override
  default IntrinsicBuildableToIntFunction<T> add(int operand) {
    // Returns an int intrinsic, so arithmetic calls can be chained and then compared.
    return Add.Int.add(this, operand);
  }

  @Override
  default IntrinsicBuildableToIntFunction<T> multiply(int operand) {
    return Multiply.Int.multiply(this, operand);
  }

  @Override
  default IntrinsicBuildableToIntFunction<T> divide(int operand) {
    return Divide.Int.divide(this, operand);
  }
}
