/*
 * Adds intrinsic equality and arithmetic to double-valued functions. Equality is routed through a
 * fresh boxed adapter so it becomes a comparable intrinsic predicate. add, multiply and divide
 * each hand this function and the operand to the matching node factory.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToDoubleFunction;
import com.symelia.store.intrinsics.impl.Add;
import com.symelia.store.intrinsics.impl.Divide;
import com.symelia.store.intrinsics.impl.Multiply;
import com.symelia.store.intrinsics.impl.ToDoubleFunctionAdapter;

/**
 * Double-valued functions whose equality test goes through the boxed Double form, whose ordering
 * predicates keep BuildableToDoubleFunction's primitive double semantics, and whose arithmetic
 * builds Add, Multiply and Divide nodes.
 */
public interface IntrinsicBuildableToDoubleFunction<T>
    extends IntrinsicToDoubleFunction<T>, BuildableToDoubleFunction<T> {

  @Override
  default BuildablePredicate<T> is(double test) {
    // The double test is boxed to Double and compared through the adapter's comparable equality,
    // which builds a NonGatedComparison node.
    return boxed().is(test);
  }

  /**
   * The equality test above calls this, so each one wraps this function in a new adapter.
   */
  @Override
  default BuildableComparableFunction<T, Double> boxed() {
    return new ToDoubleFunctionAdapter<>(this);
  }

  @Override
  default IntrinsicBuildableToDoubleFunction<T> add(double operand) {
    // Adding 0 returns this function unchanged rather than a new node.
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
