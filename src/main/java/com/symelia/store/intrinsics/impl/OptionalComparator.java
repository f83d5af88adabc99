/*
 * Orders values by an Optional-valued key that an intrinsic function extracts, putting empty keys
 * either before or after present ones, and carries a tail of further comparators that break ties.
 * The superclass builds the head comparator from the function through head. The stored
 * emptiesFirst flag is read again by append, equals, hashCode and headString, so copies, equality
 * checks and the printed form keep the same ordering of empties.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.function.BuildableComparableOptionalFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

@SuppressFBWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
public class OptionalComparator<T, R extends Comparable<R>> extends ChainableComparator<T, Optional<R>> {

  /**
   * Both factories start with an empty tail and differ only in the flag passed on.
   */
  static <T, R extends Comparable<R>> OptionalComparator<T, R> emptiesFirst(IntrinsicFunction<? super T, Optional<R>> optionalFunction) {
    return new OptionalComparator<>(optionalFunction, true);
  }

  static <T, R extends Comparable<R>> OptionalComparator<T, R> emptiesLast(IntrinsicFunction<? super T, Optional<R>> optionalFunction) {
    return new OptionalComparator<>(optionalFunction, false);
  }

  private final boolean emptiesFirst;

  OptionalComparator(IntrinsicFunction<? super T, Optional<R>> optionalFunction, boolean emptiesFirst) {
    this(optionalFunction, emptiesFirst, Collections.emptyList());
  }

  public OptionalComparator(IntrinsicFunction<? super T, Optional<R>> function, boolean emptiesFirst, List<IntrinsicComparator<? super T>> tail) {
    // The lambda captures the constructor parameter, not the field, because the field is assigned
    // only after super returns.
    super(IntrinsicType.OPTIONAL_COMPARATOR, function, f -> head(f, emptiesFirst), tail);
    this.emptiesFirst = emptiesFirst;
  }

  private static <T, R extends Comparable<R>> Comparator<T> head(IntrinsicFunction<? super T, Optional<R>> function, boolean emptiesFirst) {
    // The method reference adapts the intrinsic function to BuildableComparableOptionalFunction,
    // so its emptiesFirst and emptiesLast builders produce the head comparator.
    BuildableComparableOptionalFunction<T, R> buildable = function::apply;
    return emptiesFirst ? buildable.emptiesFirst() : buildable.emptiesLast();
  }

  public boolean isEmptiesFirst() {
    return emptiesFirst;
  }

  @Override
  <U extends T> OptionalComparator<U, R> append(IntrinsicComparator<? super U> next) {
    // Appending returns a new comparator with the same function, the same flag and a longer tail,
    // and leaves this instance unchanged.
    return new OptionalComparator<>(getFunction(), this.emptiesFirst, extendTail(next));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;
    OptionalComparator<?, ?> that = (OptionalComparator<?, ?>) o;
    // The empties ordering is added to the superclass's equality, so the emptiesFirst and
    // emptiesLast results for the same function are told apart here.
    return emptiesFirst == that.emptiesFirst;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), emptiesFirst);
  }

  @Override
  String headString() {
    String emptiesOrder = emptiesFirst ? "first" : "last";
    // If the superclass head string is X, an emptiesLast comparator renders "(X, empties last)".
    return "(" + super.headString() + ", empties " + emptiesOrder + ")";
  }
}
