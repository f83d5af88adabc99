/*
 * Division nodes for int, long and double functions. Each static divide factory returns the input
 * function unchanged for a divisor of 1 and otherwise wraps it in a new node. applyAsInt,
 * applyAsLong and applyAsDouble apply the wrapped function and then divide by the stored operand.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicBuildableToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToIntFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToLongFunction;
import com.symelia.store.intrinsics.IntrinsicType;

/**
 * Division nodes for int, long and double keys. The holder cannot be instantiated.
 */
public class Divide {
  private Divide() {}

  public static class Int<T> extends ArithmeticOperation.Int<T> {

    public static <T> IntrinsicBuildableToIntFunction<T> divide(IntrinsicBuildableToIntFunction<T> a, int b) {
      // Dividing by 1 returns the input function itself, adding no node. A divisor of 0 fails only
      // when the function is applied.
      if (b == 1) {
        return a;
      } else {
        return new Int<>(a, b);
      }
    }

    public Int(IntrinsicBuildableToIntFunction<T> function, int operand) {
      super(IntrinsicType.DIVIDE_INT, "/", function, operand);
    }

    @Override
    public int applyAsInt(T t) {
      // Truncates toward zero as Java int division does.
      return getFunction().applyAsInt(t) / getOperand();
    }
  }

  public static class Long<T> extends ArithmeticOperation.Long<T> {

    public static <T> IntrinsicBuildableToLongFunction<T> divide(IntrinsicBuildableToLongFunction<T> a, long b) {
      // As with int, a divisor of 0 throws ArithmeticException only when applyAsLong runs, not
      // here.
      if (b == 1) {
        return a;
      } else {
        return new Long<>(a, b);
      }
    }

    public Long(IntrinsicBuildableToLongFunction<T> function, long operand) {
      super(IntrinsicType.DIVIDE_LONG, "/", function, operand);
    }

    @Override
    public long applyAsLong(T t) {
      // Truncates toward zero as Java long division does.
      return getFunction().applyAsLong(t) / getOperand();
    }
  }

  public static class Double<T> extends ArithmeticOperation.Double<T> {

    public static <T> IntrinsicBuildableToDoubleFunction<T> divide(IntrinsicBuildableToDoubleFunction<T> a, double b) {
      // Only an operand exactly equal to 1.0 is skipped.
      if (b == 1) {
        return a;
      } else {
        return new Double<>(a, b);
      }
    }

    public Double(IntrinsicBuildableToDoubleFunction<T> function, double operand) {
      super(IntrinsicType.DIVIDE_DOUBLE, "/", function, operand);
    }

    @Override
    public double applyAsDouble(T t) {
      // Floating-point division never throws. For example, 1.0 / 0 gives Infinity, and 0.0 / 0
      // gives NaN.
      return getFunction().applyAsDouble(t) / getOperand();
    }
  }
}
