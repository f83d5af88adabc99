package com.symelia.store.function;

import java.util.Comparator;
import java.util.function.ToIntFunction;

/**
 * Defines an operation which extracts a single {@code int} value from a {@link Cell}.
 *
 * @param <T> the type of the input to the operation
 *
 * @see BuildableToLongFunction
 * @see BuildableToDoubleFunction
 * @see BuildableComparableFunction
 */
public interface BuildableToIntFunction<T> extends ToIntFunction<T> {

  /**
   * Adds an {@code int} value to the value extracted by this function.
   *
   * @param operand the value to add to the value extracted by this function
   * @return a new function which adds {@code operand} to the value extracted by this function
   */
  default BuildableToIntFunction<T> add(int operand) {
    // int arithmetic wraps on overflow without an error: if the extracted value is
    // Integer.MAX_VALUE, add(1) yields Integer.MIN_VALUE. The operand is captured when the
    // function is built.
    return t -> applyAsInt(t) + operand;
  }

  /**
   * Subtracts an {@code int} value from the value extracted by this function.
   *
   * @param operand the value to subtract from the value extracted by this function
   * @return a new function which subtracts {@code operand} from the value extracted by this function
   */
  default BuildableToIntFunction<T> subtract(int operand) {
    // -Integer.MIN_VALUE is Integer.MIN_VALUE itself, but with wrapping arithmetic adding that
    // value equals subtracting it, so subtract gives the wrapped difference for every operand.
    return add(-operand);
  }

  /**
   * Adds {@code 1} to the value extracted by this function.
   *
   * @return a new function which adds {@code 1} to the value extracted by this function
   *
   * @see #add(int)
   */
  default BuildableToIntFunction<T> increment() {
    return add(1);
  }

  /**
   * Subtracts {@code 1} from the value extracted by this function.
   *
   * @return a new function which subtracts {@code 1} from the value extracted by this function
   *
   * @see #subtract(int)
   */
  default BuildableToIntFunction<T> decrement() {
    return subtract(1);
  }

  /**
   * Multiplies the value extracted by this function by an {@code int} value.
   *
   * @param multiplier the value to multiply the value extracted by this function by
   * @return a new function which multiplies {@code multiplier} by the value extracted by this function
   */
  default BuildableToIntFunction<T> multiply(int multiplier) {
    // The product also wraps silently: 65536 * 65536 yields 0.
    return t -> applyAsInt(t) * multiplier;
  }

  /**
   * Divides the value extracted by this function by an {@code int} value.
   *
   * @param divisor the value to divide the value extracted by this function by
   * @return a new function which divides the value extracted by this function by {@code divisor}
   */
  default BuildableToIntFunction<T> divide(int divisor) {
    // Integer division truncates toward zero, so -7 / 2 is -3. A zero divisor is accepted here,
    // and ArithmeticException is thrown only when the returned function is applied.
    // Integer.MIN_VALUE / -1 wraps back to Integer.MIN_VALUE.
    return t -> applyAsInt(t) / divisor;
  }

  /**
   * Returns a predicate which compares the value this function extracts from
   * a {@link Cell} to an {@code int} for equality.
   *
   * @param test the {@code int} to use in the equality test
   * @return the new predicate
   */
  default BuildablePredicate<T> is(int test) {
    // The test value is captured when the predicate is built; the extractor runs on every test.
    return t -> applyAsInt(t) == test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to an {@code int} value with <em>greater than</em> semantics.
   *
   * @param test the {@code int} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isGreaterThan(int test) {
    return t -> applyAsInt(t) > test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to an {@code int} value with <em>less than</em> semantics.
   *
   * @param test the {@code int} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isLessThan(int test) {
    return t -> applyAsInt(t) < test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to an {@code int} value with <em>greater than or equal</em> semantics.
   *
   * @param test the {@code int} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isGreaterThanOrEqualTo(int test) {
    return t -> applyAsInt(t) >= test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to an {@code int} value with <em>less than or equal</em> semantics.
   *
   * @param test the {@code int} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isLessThanOrEqualTo(int test) {
    return t -> applyAsInt(t) <= test;
  }

  /**
   * Creates a {@link Comparator Comparator&lt;T&gt;} using this function as the {@code int} key
   * extractor.
   * <p>
   * This method is defined as:
   * <pre>
   *   {@code
   *       Comparator&lt;T&gt; comparator = Comparator.comparingInt(this);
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
    // comparingInt orders by Integer.compare rather than by subtraction, so extreme values cannot
    // overflow the ordering.
    return Comparator.comparingInt(this);
  }

  /**
   * Gets a boxed (referenced object) form of this function.
   * <p>
   * This can be useful when a {@link java.util.function.Function Function&lt;T,Integer&gt;}
   * is needed.
   *
   * @return {@code this} function as a {@code BuildableComparableFunction&lt;T,Integer&gt;}
   */
  default BuildableComparableFunction<T, Integer> boxed() {
    // Each application boxes the extracted int into an Integer.
    return this::applyAsInt;
  }

}
