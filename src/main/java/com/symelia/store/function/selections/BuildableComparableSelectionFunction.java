/*
 * Builds functions that apply this function to a source and then run one operation on the
 * resulting comparable selection, so calls can be chained and nothing is evaluated until the built
 * function is applied. The element accessors are overridden only to narrow their return types to
 * the comparable function types. The range filters, min and max are added here. Each built lambda
 * calls apply again every time it runs, so no selection is kept between calls.
 */
package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableComparableOptionalFunction;

import java.util.Objects;

/**
 * Specialization of {@code BuildableSelectionFunction} for the case where the selection is type {@code Comparable}.
 *
 * @param <SRC> Function source type
 * @param <T> Selection type
 * @param <P> Selection type
 */
public interface BuildableComparableSelectionFunction<SRC, T extends Comparable<T>, P extends Selection.ComparableSelection<T>>
    extends BuildableSelectionFunction<SRC, T, P> {

  @Override
  default BuildableComparableFunction<SRC, T> sole() {
    return t -> apply(t).sole();
  }

  @Override
  default BuildableComparableFunction<SRC, T> soleOrElse(T other) {
    // Null fallbacks are rejected here, when the function is built, rather than later when it
    // runs; the same holds for getOrElse, firstOrElse and lastOrElse below.
    Objects.requireNonNull(other);
    return t -> apply(t).soleOrElse(other);
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> get(int pos) {
    // get keeps the absent case as an optional function, while getOrElse and getOrFail turn it
    // into a plain value or leave the failure to the selection.
    return t -> apply(t).get(pos);
  }

  @Override
  default BuildableComparableFunction<SRC, T> getOrElse(int pos, T other) {
    Objects.requireNonNull(other);
    return t -> apply(t).getOrElse(pos, other);
  }

  @Override
  default BuildableComparableFunction<SRC, T> getOrFail(int pos) {
    return t -> apply(t).getOrFail(pos);
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> first() {
    return t -> apply(t).first();
  }

  @Override
  default BuildableComparableFunction<SRC, T> firstOrElse(T other) {
    Objects.requireNonNull(other);
    return t -> apply(t).firstOrElse(other);
  }

  @Override
  default BuildableComparableFunction<SRC, T> firstOrFail() {
    return t -> apply(t).firstOrFail();
  }

  @Override
  default BuildableComparableOptionalFunction<SRC, T> last() {
    return t -> apply(t).last();
  }

  @Override
  default BuildableComparableFunction<SRC, T> lastOrElse(T other) {
    Objects.requireNonNull(other);
    return t -> apply(t).lastOrElse(other);
  }

  @Override
  default BuildableComparableFunction<SRC, T> lastOrFail() {
    return t -> apply(t).lastOrFail();
  }

  /**
   * The filters return the same selection-function type, so further filters, min, max or sum can
   * be chained. The cast to P holds because each selection's filters return its own type.
   */
  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionFunction<SRC, T, P> greaterThanOrEqual(T value) {
    // Chaining builds nested lambdas: x.greaterThan(a).lessThan(b) runs apply, then the first
    // filter, then the second, each time the result is applied.
    return o -> (P) apply(o).greaterThanOrEqual(value);
  }

  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionFunction<SRC, T, P> lessThanOrEqual(T value) {
    return o -> (P) apply(o).lessThanOrEqual(value);
  }

  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionFunction<SRC, T,P> greaterThan(T value) {
    return o -> (P) apply(o).greaterThan(value);
  }

  @SuppressWarnings("unchecked")
  default BuildableComparableSelectionFunction<SRC, T,P> lessThan(T value) {
    return o -> (P) apply(o).lessThan(value);
  }

  /**
   * min and max pass the selection's own optional result through unchanged, wrapped as a
   * comparable optional function of the source.
   */
  default BuildableComparableOptionalFunction<SRC, T> min() {
    return o -> apply(o).min();
  }

  default BuildableComparableOptionalFunction<SRC, T> max() {
    return o -> apply(o).max();
  }
}
