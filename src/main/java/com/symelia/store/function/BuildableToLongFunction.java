package com.symelia.store.function;

import java.util.Comparator;
import java.util.function.ToLongFunction;

/**
 * Defines an operation which extracts a single {@code long} value from a {@link Cell}.
 *
 * @param <T> the type of the input to the operation
 *
 * @see BuildableToIntFunction
 * @see BuildableToDoubleFunction
 * @see BuildableComparableFunction
 */
public interface BuildableToLongFunction<T> extends ToLongFunction<T> {

  /**
   * Adds a {@code long} value to the value extracted by this function.
   *
   * @param operand the value to add to the value extracted by this function
   * @return a new function which adds {@code operand} to the value extracted by this function
   */
  default BuildableToLongFunction<T> add(long operand) {
    // long arithmetic wraps on overflow without an error: if the extracted value is
    // Long.MAX_VALUE, add(1L) yields Long.MIN_VALUE. The operand is captured when the function is
    // built.
    return t -> applyAsLong(t) + operand;
  }

  /**
   * Subtracts a {@code long} value from the value extracted by this function.
   *
   * @param operand the value to subtract from the value extracted by this function
   * @return a new function which subtracts {@code operand} from the value extracted by this function
   */
  default BuildableToLongFunction<T> subtract(long operand) {
    // -Long.MIN_VALUE is Long.MIN_VALUE itself, but with wrapping arithmetic adding that value
    // equals subtracting it, so subtract gives the wrapped difference for every operand.
    return add(-operand);
  }

  /**
   * Adds {@code 1L} to the value extracted by this function.
   *
   * @return a new function which adds {@code 1L} to the value extracted by this function
   *
   * @see #add(long)
   */
  default BuildableToLongFunction<T> increment() {
    return add(1L);
  }

  /**
   * Subtracts {@code 1L} from the value extracted by this function.
   *
   * @return a new function which subtracts {@code 1L} from the value extracted by this function
   *
   * @see #subtract(long)
   */
  default BuildableToLongFunction<T> decrement() {
    return subtract(1L);
  }

  /**
   * Multiplies the value extracted by this function by a {@code long} value.
   *
   * @param multiplier the value to multiply the value extracted by this function by
   * @return a new function which multiplies {@code multiplier} by the value extracted by this function
   */
  default BuildableToLongFunction<T> multiply(long multiplier) {
    // The product also wraps silently: 4294967296L * 4294967296L yields 0.
    return t -> applyAsLong(t) * multiplier;
  }

  /**
   * Divides the value extracted by this function by a {@code long} value.
   *
   * @param divisor the value to divide the value extracted by this function by
   * @return a new function which divides the value extracted by this function by {@code divisor}
   */
  default BuildableToLongFunction<T> divide(long divisor) {
    // Long division truncates toward zero, so -7L / 2L is -3. A zero divisor is accepted here, and
    // ArithmeticException is thrown only when the returned function is applied. Long.MIN_VALUE /
    // -1L wraps back to Long.MIN_VALUE.
    return t -> applyAsLong(t) / divisor;
  }

  /**
   * Returns a predicate which compares the value this function extracts from
   * a {@link Cell} to a {@code long} for equality.
   *
   * @param test the {@code long} to use in the equality test
   * @return the new predicate
   */
  default BuildablePredicate<T> is(long test) {
    // The test value is captured when the predicate is built; the extractor runs on every test.
    return t -> applyAsLong(t) == test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code long} value with <em>greater than</em> semantics.
   *
   * @param test the {@code long} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isGreaterThan(long test) {
    return t -> applyAsLong(t) > test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code long} value with <em>less than</em> semantics.
   *
   * @param test the {@code long} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isLessThan(long test) {
    return t -> applyAsLong(t) < test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code long} value with <em>greater than or equal</em> semantics.
   *
   * @param test the {@code long} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isGreaterThanOrEqualTo(long test) {
    return t -> applyAsLong(t) >= test;
  }

  /**
   * Returns a predicate which compares the value this function extracts from a
   * {@link Cell} to a {@code long} value with <em>less than or equal</em> semantics.
   *
   * @param test the {@code long} to use in the comparison
   * @return the new predicate
   */
  default BuildablePredicate<T> isLessThanOrEqualTo(long test) {
    return t -> applyAsLong(t) <= test;
  }

  /**
   * Creates a {@link Comparator Comparator&lt;T&gt;} using this function as the {@code long} key
   * extractor.
   * <p>
   * This method is defined as:
   * <pre>
   *   {@code
   *       Comparator&lt;T&gt; comparator = Comparator.comparingLong(this);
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
    // comparingLong orders by Long.compare rather than by subtraction, so extreme values cannot
    // overflow the ordering.
    return Comparator.comparingLong(this);
  }

  /**
   * Gets a boxed (referenced object) form of this function.
   * <p>
   * This can be useful when a {@link java.util.function.Function Function&lt;T,Long&gt;}
   * is needed.
   *
   * @return {@code this} function as a {@code BuildableComparableFunction&lt;T,Long&gt;}
   */
  default BuildableComparableFunction<T, Long> boxed() {
    // Each application boxes the extracted long into a Long.
    return this::applyAsLong;
  }
}
