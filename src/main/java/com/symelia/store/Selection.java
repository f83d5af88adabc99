package com.symelia.store;

import java.util.Collection;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/**
 * A {@link Collection} of selected elements.
 *
 * <p>Mutating operations of this collection are not supported.</p>
 *
 * @param <T> the element type of this collection
 */
public interface Selection<T> extends Collection<T> {

  /**
   * Gets the element of this collection at the specified index.
   * @param index the index of the element to retrieve
   * @return an {@code Optional} describing the element or, if absent, {@code Optional.empty()}
   */
  Optional<T> get(int index);

  /**
   * Gets the element of this collection at the specified index, returning {@code defaultValue}
   * if no such element is present.
   * @param index the index of the element to retrieve
   * @param defaultValue the value to return if an element is not present at the specified {@code index}
   * @return the element in this collection at {@code index} or, if no such element exists,
   *          {@code defaultValue}
   */
  default T getOrElse(int index, T defaultValue) {
    // If defaultValue is null, an absent element gives null.
    return get(index).orElse(defaultValue);
  }

  /**
   * Gets the element of this collection at the specified index or throws an exception if
   * no such element is present.
   * @param index the index of the element to retrieve
   * @return the element in this collection at {@code index}
   * @throws NoSuchElementException if no element is present at {@code index}
   */
  default T getOrFail(int index) {
    // Optional.get throws NoSuchElementException when the element is absent, which matches the
    // documented contract.
    return get(index).get();
  }

  /**
   * Gets the sole element in this collection or throw an exception if no element
   * or more than one element is present.
   * @return the sole element in this collection
   * @throws NoSuchElementException if no elements are in this collection
   * @throws IllegalStateException if more than one element is in this collection
   */
  default T sole() {
    // The size is checked before first(), so two or more elements throw IllegalStateException even
    // though a first element exists; zero elements throw NoSuchElementException.
    if (size() > 1) {
      throw new IllegalStateException("More than 1 found in selection.");
    }
    return first().orElseThrow(NoSuchElementException::new);
  }

  /**
   * Gets the sole element in this collection, or {@code defaultValue} if this
   * collection is empty.
   * @param defaultValue the value to return if the collection is empty
   * @return the element in this collection if the size of the collection is 1;
   *          otherwise {@code defaultValue}
   * @throws IllegalStateException if more than one element is in this collection
   */
  default T soleOrElse(T defaultValue) {
    // An empty selection gives defaultValue, but more than one element throws rather than falling
    // back to the default.
    if (size() > 1) {
      throw new IllegalStateException("More than 1 found in selection.");
    }
    return first().orElse(defaultValue);

  }

  /**
   * Gets the first element of this collection, if present.
   * @return an {@code Optional} describing the "first" element in this collection;
   *        if no element is present, {@code Optional.empty()}
   */
  default Optional<T> first() {
    return get(0);
  }

  /**
   * Gets the first element of this collection or {@code defaultValue} if this
   * collection is empty.
   * @param defaultValue the value to return if this collection is empty
   * @return the first element of this collection or {@code defaultValue} if
   *        this collection is empty
   */
  default T firstOrElse(T defaultValue) {
    return getOrElse(0, defaultValue);
  }

  /**
   * Gets the first element of this collection or throws an exception if this
   * collection is empty.
   * @return the first element of this collection
   * @throws NoSuchElementException if this collection is empty
   */
  default T firstOrFail() {
    return getOrFail(0);
  }

  /**
   * Gets the element at index {@code -1} of this collection, if present.
   * @return an {@code Optional} describing the element at index {@code -1};
   *        if no element is present, {@code Optional.empty()}
   */
  default Optional<T> last() {
    // Passes -1 straight to get(int). By contrast, lastOrElse and lastOrFail compute size() - 1,
    // so this result depends on how get treats a negative index.
    return get(-1);
  }

  /**
   * Gets the last element of this collection or {@code defaultValue} if this
   * collection is empty.
   * @param defaultValue the value to return if this collection is empty
   * @return the last element of this collection or {@code defaultValue} if
   *        this collection is empty
   */
  default T lastOrElse(T defaultValue) {
    // A selection of size 3 asks for index 2. An empty selection asks for get(-1), which must be
    // empty for the default to be returned.
    return getOrElse(size() - 1, defaultValue);
  }

  /**
   * Gets the last element of this collection or throws an exception if this
   * collection is empty.
   * @return the last element of this collection
   * @throws NoSuchElementException if this collection is empty
   */
  default T lastOrFail() {
    // An empty selection asks for get(-1), which must be absent for NoSuchElementException to be
    // thrown.
    return getOrFail(size() - 1);
  }

  @Override
  default boolean add(T t) {
    // Every mutator throws, so a Selection stays read-only.
    throw new UnsupportedOperationException();
  }

  @Override
  default boolean remove(Object o) {
    throw new UnsupportedOperationException();
  }

  @Override
  default boolean removeAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  @Override
  default boolean retainAll(Collection<?> c) {
    throw new UnsupportedOperationException();
  }

  @Override
  default void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  default boolean removeIf(Predicate<? super T> filter) {
    // Overridden as well because Collection's default removeIf would iterate and call
    // Iterator.remove.
    throw new UnsupportedOperationException();
  }

  /**
   * Extension of {@code Selection} for {@code Comparable} elements.
   * @param <T> the element type of the collection
   */
  interface ComparableSelection<T extends Comparable<T>> extends Selection<T> {

    /**
     * Gets a sub-selection of this selection of elements greater than {@code bound}.
     * @param bound the exclusive lower bound for elements retained in this collection
     * @return a sub-collection of this collection consisting only of elements with
     *        a value greater than {@code bound}
     */
    ComparableSelection<T> greaterThan(T bound);

    /**
     * Gets a sub-selection of this selection of elements greater than or equal to {@code bound}.
     * @param bound the inclusive lower bound for elements retained in this collection
     * @return a sub-collection of this collection consisting only of elements with
     *        a value greater than or equal to {@code bound}
     */
    ComparableSelection<T> greaterThanOrEqual(T bound);

    /**
     * Gets a sub-selection of this selection of elements less than {@code bound}.
     * @param bound the exclusive upper bound for elements retained in this collection
     * @return a sub-collection of this collection consisting only of elements with
     *        a value less than {@code bound}
     */
    ComparableSelection<T> lessThan(T bound);

    /**
     * Gets a sub-selection of this selection of elements less than or equal to {@code bound}.
     * @param bound the inclusive upper bound for elements retained in this collection
     * @return a sub-collection of this collection consisting only of elements with
     *        a value less than or equal to {@code bound}
     */
    ComparableSelection<T> lessThanOrEqual(T bound);

    /**
     * Gets the minimum element in this selection, if present.
     * <p>
     * This method is semantically equivalent to {@code s.stream().min(Comparator.naturalOrder())}
     * @return the minimum element of this selection if present; otherwise {@code Optional#empty()}
     */
    default Optional<T> min() {
      // An empty selection gives an empty Optional; Stream.min throws a NullPointerException if
      // the smallest element is null.
      return stream().min(Comparator.naturalOrder());
    }

    /**
     * Gets the maximum element in this selection, if present.
     * <p>
     * This method is semantically equivalent to {@code s.stream().max(Comparator.naturalOrder())}
     * @return the maximum element of this selection if present; otherwise {@code Optional#empty()}
     */
    default Optional<T> max() {
      // An empty selection gives an empty Optional; Stream.max throws a NullPointerException if
      // the largest element is null.
      return stream().max(Comparator.naturalOrder());
    }
  }

  /**
   * Extension of {@code Selection} for {@code Number} elements.
   * @param <T> the element type of the collection
   */
  interface NumberSelection<T extends Number & Comparable<T>> extends ComparableSelection<T> {

    /**
     * Gets the sum of the elements in this selection.
     * @return the sum of the elements in this selection
     */
    T sum();
  }

  /**
   * Extension of {@code Selection} for {@code Integer} elements.
   */
  interface IntSelection extends NumberSelection<Integer> {

    /**
     * Get the {@code IntStream} of this selection.
     * @return an {@code IntStream} containing the elements of this {@code IntSelection}
     */
    IntStream intStream();

    @Override
    default Integer sum() {
      // The int sum wraps on overflow, so Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE. An
      // empty selection sums to 0.
      return intStream().sum();
    }
  }

  /**
   * Extension of {@code Selection} for {@code Long} elements.
   */
  interface LongSelection extends NumberSelection<Long> {

    /**
     * Get the {@code LongStream} of this selection.
     * @return an {@code LongStream} containing the elements of this {@code LongSelection}
     */
    LongStream longStream();

    @Override
    default Long sum() {
      // The long sum wraps on overflow just like the int form; an empty selection sums to 0.
      return longStream().sum();
    }
  }

  /**
   * Extension of {@code Selection} for {@code Double} elements.
   */
  interface DoubleSelection extends NumberSelection<Double> {

    /**
     * Get the {@code DoubleStream} of this selection.
     * @return an {@code DoubleStream} containing the elements of this {@code DoubleSelection}
     */
    DoubleStream doubleStream();

    @Override
    default Double sum() {
      // An empty selection sums to 0.0, and a NaN element makes the result NaN. The summation may
      // be compensated, so the result can differ from plain left-to-right addition.
      return doubleStream().sum();
    }
  }
}
