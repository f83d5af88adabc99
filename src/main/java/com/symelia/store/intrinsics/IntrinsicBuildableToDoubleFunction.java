package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToDoubleFunction;
import com.symelia.store.intrinsics.impl.Add;
import com.symelia.store.intrinsics.impl.Divide;
import com.symelia.store.intrinsics.impl.Multiply;
import com.symelia.store.intrinsics.impl.ToDoubleFunctionAdapter;

/**
 * Double-valued functions whose comparisons go through the boxed Double form and whose arithmetic
 * builds Add, Multiply and Divide nodes.
 */
public interface IntrinsicBuildableToDoubleFunction<T>
    extends IntrinsicToDoubleFunction<T>, BuildableToDoubleFunction<T> {

  @Override
  default BuildablePredicate<T> is(double test) {
    return boxed().is(test);
  }

  @Override
  default BuildablePredicate<T> isGreaterThan(double test) {
    return boxed().isGreaterThan(test);
  }

  @Override
  default BuildablePredicate<T> isLessThan(double test) {
    return boxed().isLessThan(test);
  }

  @Override
  default BuildablePredicate<T> isGreaterThanOrEqualTo(double test) {
    return boxed().isGreaterThanOrEqualTo(test);
  }

  @Override
  default BuildablePredicate<T> isLessThanOrEqualTo(double test) {
    return boxed().isLessThanOrEqualTo(test);
  }

  /**
   * Each comparison above calls this, so each one wraps this function in a new adapter.
   */
  @Override
  default BuildableComparableFunction<T, Double> boxed() {
    return new ToDoubleFunctionAdapter<>(this);
  }

  @Override
  default IntrinsicBuildableToDoubleFunction<T> add(double operand) {
    return Add.Double.add(this, operand);
  }

  @Override
  default IntrinsicBuildableToDoubleFunction<T> multiply(double operand) {
    return Multiply.Double.multiply(this, operand);
  }

  @Override
  default IntrinsicBuildableToDoubleFunction<T> divide(double operand) {
    return Divide.Double.divide(this, operand);
  }
}
