/*
 * Builds functions over a source whose selection may be absent, applying each comparable-selection
 * operation only when the selection is present. Operations that already return optionals are
 * flattened into a single Optional through flatMap. Operations returning a plain value are wrapped
 * through map. The OrElse and OrFail variants unwrap the outer Optional with a fallback or an
 * AssertionError. Filters keep the result as an optional selection so they chain with min and max.
 */
package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableComparableOptionalFunction;

import java.util.Objects;

/**
 * Specialization of {@code BuildableSelectionOptionalFunction} for the case where the selection is type {@code Comparable}.
 *
 * @param <SRC> Function source type
 * @param <T> Selection type
 * @param <P> Selection type
 */
public interface BuildableComparableSelectionOptionalFunction<SRC, T extends Comparable<T>, P extends Selection.ComparableSelection<T>>
    extends BuildableSelectionOptionalFunction<SRC, T, P> {

  @Override
  default BuildableComparableOptionalFunction<SRC, T> sole() {
    // sole and soleOrElse return optional functions; the fallback is handed only to a present
    // selection, and an absent one still gives an empty Optional.
    return t -> this.apply(t).map(Selection::sole);
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> soleOrElse(T other) {
    Objects.requireNonNull(other);
    return t -> this.apply(t).map(p -> p.soleOrElse(other));
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> get(int pos) {
    return t -> this.apply(t).flatMap(p -> p.get(pos));
  }

  @Override
  default BuildableComparableFunction<SRC, T> getOrElse(int pos, T other) {
    Objects.requireNonNull(other);
    // other is used twice: passed to a present selection's getOrElse, and returned directly by
    // orElse when the selection is absent.
    return t -> this.apply(t).map(p -> p.getOrElse(pos, other)).orElse(other);
  }

  @Override
  default BuildableComparableFunction<SRC, T> getOrFail(int pos) {
    // An absent selection throws AssertionError here; what a present selection does for a missing
    // position is left to its getOrFail.
    return t -> this.apply(t).map(p -> p.getOrFail(pos)).orElseThrow(AssertionError::new);
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> first() {
    return t -> this.apply(t).flatMap(Selection::first);
  }

  @Override
  default BuildableComparableFunction<SRC, T> firstOrElse(T other) {
    Objects.requireNonNull(other);
    return t -> this.apply(t).map(p -> p.firstOrElse(other)).orElse(other);
  }

  @Override
  default BuildableComparableFunction<SRC, T> firstOrFail() {
    return t -> this.apply(t).map(Selection::firstOrFail).orElseThrow(AssertionError::new);
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> last() {
    return t -> this.apply(t).flatMap(Selection::last);
  }

  @Override
  default BuildableComparableFunction<SRC, T> lastOrElse(T other) {
    Objects.requireNonNull(other);
    return t -> this.apply(t).map(p -> p.lastOrElse(other)).orElse(other);
  }

  @Override
  default BuildableComparableFunction<SRC, T> lastOrFail() {
    return t -> this.apply(t).map(Selection::lastOrFail).orElseThrow(AssertionError::new);
  }

  /**
   * An absent selection stays absent; the filter is applied only to a present one. The cast to P
   * holds because each selection's filters return its own type.
   */
  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionOptionalFunction<SRC, T, P> greaterThanOrEqual(T value) {
    return o -> this.apply(o).map(p -> (P) p.greaterThanOrEqual(value));
  }

  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionOptionalFunction<SRC, T, P> lessThanOrEqual(T value) {
    return o -> this.apply(o).map(p -> (P) p.lessThanOrEqual(value));
  }

  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionOptionalFunction<SRC, T, P> greaterThan(T value) {
    return o -> this.apply(o).map(p -> (P) p.greaterThan(value));
  }

  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionOptionalFunction<SRC, T, P> lessThan(T value) {
    return o -> this.apply(o).map(p -> (P) p.lessThan(value));
  }

  default BuildableComparableOptionalFunction<SRC, T> min() {
    // flatMap merges the absence of the selection and the Optional returned by min into one empty
    // result.
    return o -> this.apply(o).flatMap(Selection.ComparableSelection::min);
  }

  default BuildableComparableOptionalFunction<SRC, T> max() {
    return o -> this.apply(o).flatMap(Selection.ComparableSelection::max);
  }
}
