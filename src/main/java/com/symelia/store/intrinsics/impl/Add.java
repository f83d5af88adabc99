/*
 * Builds addition nodes over int, long and double intrinsic functions. Each factory returns its
 * input unchanged for a zero operand; otherwise it returns a node that applies the input and adds
 * the operand. The nodes pass their IntrinsicType and the "+" symbol to ArithmeticOperation, whose
 * getters supply the function and operand.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicBuildableToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToIntFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToLongFunction;
import com.symelia.store.intrinsics.IntrinsicType;

/**
 * Addition nodes for int, long and double keys. The holder cannot be instantiated.
 */
public class Add {
  private Add() {}

  public static class Int<T> extends ArithmeticOperation.Int<T> {

    public static <T> IntrinsicBuildableToIntFunction<T> add(IntrinsicBuildableToIntFunction<T> a, int b) {
      // Adding 0 returns the input function itself, adding no node.
      if (b == 0) {
        return a;
      } else {
        return new Int<>(a, b);
      }
    }

    public Int(IntrinsicBuildableToIntFunction<T> function, int operand) {
      super(IntrinsicType.ADD_INT, "+", function, operand);
    }

    @Override
    public int applyAsInt(T t) {
      // Overflow wraps as in Java int arithmetic.
      return getFunction().applyAsInt(t) + getOperand();
    }
  }

  public static class Long<T> extends ArithmeticOperation.Long<T> {

    public static <T> IntrinsicBuildableToLongFunction<T> add(IntrinsicBuildableToLongFunction<T> a, long b) {
      // As for int, a zero operand adds no node.
      if (b == 0) {
        return a;
      } else {
        return new Long<>(a, b);
      }
    }

    public Long(IntrinsicBuildableToLongFunction<T> function, long operand) {
      super(IntrinsicType.ADD_LONG, "+", function, operand);
    }

    @Override
    public long applyAsLong(T t) {
      // Overflow wraps as in Java long arithmetic.
      return getFunction().applyAsLong(t) + getOperand();
    }
  }

  public static class Double<T> extends ArithmeticOperation.Double<T> {

    public static <T> IntrinsicBuildableToDoubleFunction<T> add(IntrinsicBuildableToDoubleFunction<T> a, double b) {
      // Only an operand exactly equal to 0.0 is skipped.
      if (b == 0) {
        // -0.0 also equals 0 here and takes this branch; NaN does not, so add(f, Double.NaN)
        // builds a node whose result is always NaN.
        return a;
      } else {
        return new Double<>(a, b);
      }
    }

    public Double(IntrinsicBuildableToDoubleFunction<T> function, double operand) {
      super(IntrinsicType.ADD_DOUBLE, "+", function, operand);
    }

    @Override
    public double applyAsDouble(T t) {
      // Follows IEEE 754 double addition, so a large operand can absorb small inputs: 1.0 plus an
      // operand of 1e20 gives 1e20.
      return getFunction().applyAsDouble(t) + getOperand();
    }
  }
}
