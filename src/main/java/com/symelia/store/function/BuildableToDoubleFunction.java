package com.symelia.store.function;

import java.util.Comparator;
import java.util.function.ToDoubleFunction;

/**
 * Defines an operation which extracts a single {@code double} value from a {@link Cell}.
 *
 * @param <T> the type of the input to the operation
 *
 * @see BuildableToIntFunction
 * @see BuildableToLongFunction
 * @see BuildableComparableFunction
 */
public interface BuildableToDoubleFunction<T> extends ToDoubleFunction<T> {

  /**
   * Adds a {@code double} value to the value extracted by this function.
   *
   * @param operand the value to add to the value extracted by this function
   * @return a new function which adds {@code operand} to the value extracted by this function
   */
  default BuildableToDoubleFunction<T> add(double operand) {
    // The operand is captured now and the extractor runs on every call; the result is a new
    // function and this one is left unchanged. NaN or infinite operands follow IEEE arithmetic, so
    // add(Double.NaN) yields NaN for every input.
    return t -> applyAsDouble(t) + operand;
  }

  /**
   * Subtracts a {@code double} value from the value extracted by this function.
   *
   * @param operand the value to subtract from the value extracted by this function
   * @return a new function which subtracts {@code operand} from the value extracted by this function
   */
  default BuildableToDoubleFunction<T> subtract(double operand) {
    // Negating a double is exact, so subtract(x) gives the same result as add(-x) for every x,
    // including NaN and the infinities.
    return add(-operand);
  }

  /**
   * Adds {@code 1.0} to the value extracted by this function.
   *
   * @return a new function which adds {@code 1.0} to the value extracted by this function
   *
   * @see #add(double)
   */
  default BuildableToDoubleFunction<T> increment() {
    return add(1.0);
  }

  /**
   * Subtracts {@code 1.0} from the value extracted by this function.
   *
   * @return a new function which subtracts {@code 1.0} from the value extracted by this function
   *
   * @see #subtract(double)
   */
  default BuildableToDoubleFunction<T> decrement() {
    return subtract(1.0);
  }

  /**
   * Multiplies the value extracted by this function by a {@code double} value.
   *
   * @param multiplier the value to multiply the value extracted by this function by
   * @return a new function which multiplies {@code multiplier} by the value extracted by this function
   */
  default BuildableToDoubleFunction<T> multiply(double multiplier) {
    // Overflow never throws: a product too large for a double becomes Infinity, and 0.0 times
    // Infinity is NaN.
    return t -> applyAsDouble(t) * multiplier;
  }

  /**
   * Divides the value extracted by this function by a {@code double} value.
   *
   * @param divisor the value to divide the value extracted by this function by
   * @return a new function which divides the value extracted by this function by {@code divisor}
   */
  default BuildableToDoubleFunction<T> divide(double divisor) {
    // Dividing by zero never throws: 5.0 / 0.0 is Infinity and 0.0 / 0.0 is NaN.
    return t -> applyAsDouble(t) / divisor;
  }

  /**
   * Returns a predicate which compares the value this function extracts from
   * a {@link Cell} to a {@code double} for equality.
   *
   * @param test the {@code double} to use in the equality test
   * @return the new predicate
   */
  default BuildablePredicate<T> is(double test) {
    // Equality is by bit pattern, not by ==, so is(Double.NaN) matches NaN results while is(0.0)
    // does not match -0.0. The bits are computed once, when the predicate is built.
    long bits = Double.doubleToLongBits(test);
    return t -> Double.doubleToLongBits(applyAsDouble(t)) == bits;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code double} value with <em>greater than</em> semantics.
   *
   * @param test the {@code double} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isGreaterThan(double test) {
    // If either side is NaN, this and the other ordering predicates always yield false.
    return t -> applyAsDouble(t) > test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to an {@code double} value with <em>less than</em> semantics.
   *
   * @param test the {@code double} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isLessThan(double test) {
    return t -> applyAsDouble(t) < test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code double} value with <em>greater than or equal</em> semantics.
   *
   * @param test the {@code double} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isGreaterThanOrEqualTo(double test) {
    return t -> applyAsDouble(t) >= test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code double} value with <em>less than or equal</em> semantics.
   *
   * @param test the {@code double} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isLessThanOrEqualTo(double test) {
    return t -> applyAsDouble(t) <= test;
  }

  /**
   * Creates a {@link Comparator Comparator&lt;T&gt;} using this function as the {@code double}
   * key extractor.
   * <p>
   * This method is defined as:
   * <pre>
   *   {@code
   *       Comparator&lt;T&gt; comparator = Comparator.comparingDouble(this);
   *   }
   * </pre>
   * For example, constant size streams of comparator Cells can be sorted using:
   * <pre>
   *   {@code
   *       Cell<?>[] cells = new Cell<?>[] {...};
   *       Comparator<Cell<?>> heightComparator = INCHES_OF_HEIGHT.asComparator();
   *       Cell<?> tallest = Stream.of(cells).<b>sorted</b>(heightComparator).findFirst().get();
   *   }
   * </pre>
   *
   * @return a comparator for T using this function as the key extractor
   */
  default Comparator<T> asComparator() {
    // comparingDouble orders by Double.compare, so -0.0 sorts before 0.0 and NaN sorts after every
    // other value, including positive infinity.
    return Comparator.comparingDouble(this);
  }

  /**
   * Gets a boxed (referenced object) form of this function.
   * <p>
   * This can be useful when a {@link java.util.function.Function Function&lt;T,Double&gt;}
   * is needed.
   *
   * @return {@code this} function as a {@code BuildableComparableFunction&lt;T,Double&gt;}
   */
  default BuildableComparableFunction<T, Double> boxed() {
    // Each application boxes the extracted double into a Double.
    return this::applyAsDouble;
  }
}
