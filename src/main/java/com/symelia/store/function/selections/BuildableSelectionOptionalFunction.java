/*
 * Counterpart of the selection function for sources where the selection may be absent: each built
 * function first checks the Optional from apply and only then calls the selection. Absence is
 * turned into a value per operation. It gives an empty Optional for sole, get, first and last,
 * zero for size, the fallback for the OrElse variants and an AssertionError for the OrFail
 * variants. isEmpty and contains go through GatedPredicate, with a presence test as the gate.
 */
package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.function.BuildableOptionalFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.internal.function.GatedPredicate;

import java.util.Collection;
import java.util.Objects;

/**
 * {@code BuildableOptionalFunction} producing an optional {@code Selection}, offering further buildable operations on
 * that selection.
 *
 * @param <SRC> Function source type
 * @param <T> Selection type
 * @param <P> Selection type
 */
public interface BuildableSelectionOptionalFunction<SRC, T, P extends Selection<T>>
    extends BuildableOptionalFunction<SRC, P> {

  default BuildablePredicate<SRC> isEmpty() {
    // The second lambda unwraps with orElseThrow, so it throws AssertionError if evaluated for an
    // absent selection; gated receives the presence test alongside it.
    return GatedPredicate.gated(o -> apply(o).isPresent(), o -> apply(o).orElseThrow(AssertionError::new).isEmpty());
  }

  default BuildablePredicate<SRC> notEmpty() {
    return isEmpty().negate();
  }

  default BuildableComparableFunction<SRC, Integer> size() {
    // The selection is used as a Collection here; an absent one counts as size 0, and a present
    // one holding 3 elements counts as 3.
    return o -> this.apply(o).map(Collection::size).orElse(0);
  }

  default BuildablePredicate<SRC> contains(T value) {
    Objects.requireNonNull(value);
    return GatedPredicate.gated(o -> apply(o).isPresent(), o -> apply(o).map(p -> p.contains(value)).orElse(false));
  }

  default BuildableOptionalFunction<SRC, T> sole() {
    return t -> this.apply(t).map(Selection::sole);
  }

  default BuildableOptionalFunction<SRC, T> soleOrElse(T other) {
    Objects.requireNonNull(other);
    return t -> this.apply(t).map(p -> p.soleOrElse(other));
  }

  default BuildableOptionalFunction<SRC, T> get(int pos) {
    return t -> this.apply(t).flatMap(p -> p.get(pos));
  }

  default BuildableFunction<SRC, T> getOrElse(int pos, T other) {
    // Unlike soleOrElse, which returns an empty Optional when the selection is absent, this
    // returns other in that case.
    return t -> this.apply(t).map(p -> p.getOrElse(pos, other)).orElse(other);
  }

  default BuildableFunction<SRC, T> getOrFail(int pos) {
    return t -> this.apply(t).map(p -> p.getOrFail(pos)).orElseThrow(AssertionError::new);
  }

  default BuildableOptionalFunction<SRC, T> first() {
    return t -> this.apply(t).flatMap(Selection::first);
  }

  default BuildableFunction<SRC, T> firstOrElse(T other) {
    return t -> this.apply(t).map(p -> p.firstOrElse(other)).orElse(other);
  }

  default BuildableFunction<SRC, T> firstOrFail() {
    return t -> this.apply(t).map(Selection::firstOrFail).orElseThrow(AssertionError::new);
  }

  default BuildableOptionalFunction<SRC, T> last() {
    return t -> this.apply(t).flatMap(Selection::last);
  }

  default BuildableFunction<SRC, T> lastOrElse(T other) {
    return t -> this.apply(t).map(p -> p.lastOrElse(other)).orElse(other);
  }

  default BuildableFunction<SRC, T> lastOrFail() {
    return t -> this.apply(t).map(Selection::lastOrFail).orElseThrow(AssertionError::new);
  }
}
