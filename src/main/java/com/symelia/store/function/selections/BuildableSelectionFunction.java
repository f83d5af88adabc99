/*
 * Lifts the operations of a selection into functions of the source: each method returns a lambda
 * that applies this function and then calls the same-named method on the selection it produced.
 * The built functions are predicates, comparable functions, plain functions or optional functions,
 * matching what the selection call returns, so the comparable and typed subinterfaces can narrow
 * them. Nothing runs until a built function is applied, and each application calls apply again.
 */
package com.symelia.store.function.selections;

import com.symelia.store.Selection;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.function.BuildableOptionalFunction;
import com.symelia.store.function.BuildablePredicate;

import java.util.Objects;

/**
 * {@code BuildableFunction} producing a {@code Selection}, offering further buildable operations on that selection.
 *
 * @param <SRC> Function source type
 * @param <T> Selection type
 * @param <P> Selection type
 */
public interface BuildableSelectionFunction<SRC, T, P extends Selection<T>> extends BuildableFunction<SRC, P> {

  default BuildablePredicate<SRC> isEmpty() {
    return o -> apply(o).isEmpty();
  }

  default BuildablePredicate<SRC> notEmpty() {
    // notEmpty is derived from isEmpty, so overriding isEmpty also changes notEmpty.
    return isEmpty().negate();
  }

  default BuildableComparableFunction<SRC, Integer> size() {
    return o -> apply(o).size();
  }

  default BuildableFunction<SRC, T> sole() {
    return o -> apply(o).sole();
  }

  default BuildableFunction<SRC, T> soleOrElse(T other) {
    Objects.requireNonNull(other);
    return o -> apply(o).soleOrElse(other);
  }

  default BuildablePredicate<SRC> contains(T value) {
    // contains, soleOrElse and the other fallbacks check for null when built, so a null argument
    // fails immediately rather than on first use.
    Objects.requireNonNull(value);
    return o -> apply(o).contains(value);
  }

  default BuildableOptionalFunction<SRC, T> get(int pos) {
    return o -> apply(o).get(pos);
  }

  default BuildableFunction<SRC, T> getOrElse(int pos, T other) {
    Objects.requireNonNull(other);
    return o -> apply(o).getOrElse(pos, other);
  }

  default BuildableFunction<SRC, T> getOrFail(int pos) {
    return o -> apply(o).getOrFail(pos);
  }

  default BuildableOptionalFunction<SRC, T> first() {
    return o -> apply(o).first();
  }

  default BuildableFunction<SRC, T> firstOrElse(T other) {
    Objects.requireNonNull(other);
    return o -> apply(o).firstOrElse(other);
  }

  default BuildableFunction<SRC, T> firstOrFail() {
    return o -> apply(o).firstOrFail();
  }

  default BuildableOptionalFunction<SRC, T> last() {
    return o -> apply(o).last();
  }

  default BuildableFunction<SRC, T> lastOrElse(T other) {
    Objects.requireNonNull(other);
    return o -> apply(o).lastOrElse(other);
  }

  default BuildableFunction<SRC, T> lastOrFail() {
    return o -> apply(o).lastOrFail();
  }
}
