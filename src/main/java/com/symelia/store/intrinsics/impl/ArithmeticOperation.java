/*
 * Arithmetic intrinsic nodes that combine another function's value with a fixed operand, in int,
 * long and double forms. Operation holds the function, the operand and the operator symbol. Int,
 * Long and Double box the concrete subclass's primitive result. Concrete subclasses such as those
 * in Divide pass in their own IntrinsicType and operator, and they supply the primitive apply
 * method that does the arithmetic.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.Intrinsic;
import com.symelia.store.intrinsics.IntrinsicBuildableToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToIntFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToLongFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Objects;

/**
 * Functions applying an arithmetic operator and a fixed operand to the value of another function, in
 * the int, long and double forms; {@link Add}, {@link Multiply} and {@link Divide} do the arithmetic.
 * The holder cannot be instantiated.
 */
public class ArithmeticOperation {
  private ArithmeticOperation() {}

  /**
   * @param <T> the input type
   * @param <F> the type of the function operated on
   * @param <N> the boxed operand type
   */
  abstract static class Operation<T, F extends Intrinsic, N extends Number> extends LeafIntrinsic {

    /**
     * The operator is used only by toString. Equality between two operations relies on the class
     * and IntrinsicType checked in LeafIntrinsic, so each operator needs its own IntrinsicType.
     */
    private final String operator;
    private final F function;
    private final N operand;

    private Operation(IntrinsicType type, String operator, F function, N operand) {
      super(type);
      this.operator = operator;
      this.function = function;
      this.operand = operand;
    }

    public F getFunction() {
      return function;
    }

    public N getOperand() {
      return operand;
    }

    @Override
    public boolean equals(Object o) {
      // super.equals has already checked that o is of the same class, which is what makes this
      // cast succeed.
      if (!super.equals(o)) return false;
      Operation<?, ?, ?> that = (Operation<?, ?, ?>) o;
      // The operands are compared with the boxed equals method. For doubles this treats NaN as
      // equal to NaN, and it treats 0.0 and -0.0 as different, which == would not.
      return function.equals(that.function) && operand.equals(that.operand);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), function, operand);
    }

    @Override
    public String toString() {
      // For example, a divide-by-2 node over a function printed as f prints as "(f / 2)".
      return "(" + function + " " + operator + " " + operand + ")";
    }
  }

  public abstract static class Int<T> extends Operation<T, IntrinsicBuildableToIntFunction<T>, Integer>
      implements IntrinsicBuildableToIntFunction<T>, IntrinsicFunction<T, Integer> {

    protected Int(IntrinsicType type, String operator, IntrinsicBuildableToIntFunction<T> function, int operand) {
      super(type, operator, function, operand);
    }

    @Override
    public Integer apply(T t) {
      // Boxes the result of applyAsInt, so the node can also be used as an ordinary Integer-valued
      // function.
      return applyAsInt(t);
    }
  }

  public abstract static class Long<T> extends Operation<T, IntrinsicBuildableToLongFunction<T>, java.lang.Long>
      implements IntrinsicBuildableToLongFunction<T>, IntrinsicFunction<T, java.lang.Long> {

    protected Long(IntrinsicType type, String operator, IntrinsicBuildableToLongFunction<T> function, long operand) {
      super(type, operator, function, operand);
    }

    @Override
    public java.lang.Long apply(T t) {
      return applyAsLong(t);
    }
  }

  public abstract static class Double<T> extends Operation<T, IntrinsicBuildableToDoubleFunction<T>, java.lang.Double>
      implements IntrinsicBuildableToDoubleFunction<T>, IntrinsicFunction<T, java.lang.Double> {

    protected Double(IntrinsicType type, String operator, IntrinsicBuildableToDoubleFunction<T> function, double operand) {
      super(type, operator, function, operand);
    }

    @Override
    public java.lang.Double apply(T t) {
      return applyAsDouble(t);
    }
  }
}
