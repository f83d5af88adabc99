/*
 * Predicates testing whether a function's value is in a fixed list taken from a set at build time.
 * The constructor keeps only the values of the given value type. contains scans that list using
 * deepEquals. NonGated tests the function's value directly, while Gated first unwraps an Optional.
 * Equality and printing use the function and the kept values.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Tests whether the value of a function is one of a set of values, taken when the predicate is
 * built. Arrays compare by content; values not of the function's value type can never match and are
 * not kept.
 */
public abstract class ContainedInOperation<T, R> extends LeafIntrinsicPredicate<T> {

  private final IntrinsicFunction<? super T, ?> function;
  private final List<R> values;

  private ContainedInOperation(IntrinsicType type, Class<R> valueType, IntrinsicFunction<? super T, ?> function, Set<? super R> values) {
    super(type);
    this.function = function;
    // Filters and casts to valueType. For example, with Integer.class, the set {1, 2L, "a"} keeps
    // only [1]. Nulls fail isInstance, so the list never holds null and a null value never
    // matches.
    this.values = values.stream().filter(valueType::isInstance).map(valueType::cast).collect(Collectors.toList());
  }

  IntrinsicFunction<? super T, ?> getFunction() {
    return function;
  }

  boolean contains(Object value) {
    // A linear scan with deepEquals, so a byte[] value matches a kept array that has the same
    // contents.
    return values.stream().anyMatch(v -> Objects.deepEquals(v, value));
  }

  @Override
  public boolean equals(Object o) {
    if (!super.equals(o)) return false;
    ContainedInOperation<?, ?> that = (ContainedInOperation<?, ?>) o;
    // Converting to arrays lets deepEquals compare byte[] elements by content. Lists with the same
    // elements in a different order are not equal.
    return function.equals(that.function) && Arrays.deepEquals(values.toArray(), that.values.toArray());
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), function, Arrays.deepHashCode(values.toArray()));
  }

  @Override
  public String toString() {
    return function + ".in(" + Arrays.deepToString(values.toArray()) + ")";
  }

  /**
   * Over a function that always gives a value.
   */
  public static final class NonGated<T, R> extends ContainedInOperation<T, R> {

    private NonGated(Class<R> valueType, IntrinsicFunction<? super T, R> function, Set<? super R> values) {
      super(IntrinsicType.PREDICATE_CONTAINED_IN, valueType, function, values);
    }

    public static <T, R> NonGated<T, R> in(Class<R> valueType, IntrinsicFunction<? super T, R> function, Set<? super R> values) {
      return new NonGated<>(valueType, function, values);
    }

    @Override
    public boolean test(T t) {
      // The function's value is passed straight to contains, with no unwrapping.
      return contains(getFunction().apply(t));
    }
  }

  /**
   * Over an optional function: where it gives no value, both the test and its negation are false.
   */
  public static final class Gated<T, R> extends ContainedInOperation<T, R> {

    private Gated(Class<R> valueType, IntrinsicFunction<? super T, Optional<R>> function, Set<? super R> values) {
      super(IntrinsicType.PREDICATE_GATED_CONTAINED_IN, valueType, function, values);
    }

    public static <T, R> Gated<T, R> in(Class<R> valueType, IntrinsicFunction<? super T, Optional<R>> function, Set<? super R> values) {
      return new Gated<>(valueType, function, values);
    }

    @Override
    public boolean test(T t) {
      // An empty Optional gives false, and a present value is looked up with contains.
      return ((Optional<?>) getFunction().apply(t)).map(this::contains).orElse(false);
    }

    @Override
    public BuildablePredicate<T> negate() {
      // Returns a plain lambda rather than a ContainedInOperation. An empty Optional also gives
      // false here, so the negation is not the logical complement of test.
      return t -> ((Optional<?>) getFunction().apply(t)).map(value -> !contains(value)).orElse(false);
    }
  }
}
