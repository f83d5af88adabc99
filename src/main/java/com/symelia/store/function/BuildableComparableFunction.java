package com.symelia.store.function;

import java.util.Comparator;

/**
 * A {@link java.util.function.Function} that produces a {@link Comparable} result.  A {@link BuildableComparableFunction} may be used in a
 * context that requires a {@link ComparableFunction} if the type of its result {@code R} is accepted by that context.
 *
 * @param <T> the type of the function argument
 * @param <R> the type of the function result (which must be {@link Comparable})
 */
public interface BuildableComparableFunction<T, R extends Comparable<R>> extends BuildableFunction<T, R>, ComparableFunction<T, R> {

  @Override
  default BuildablePredicate<T> isGreaterThan(R test) {
    // compareTo is called on the result directly, so a null result throws NullPointerException.
    return t -> apply(t).compareTo(test) > 0;
  }

  @Override
  default BuildablePredicate<T> isLessThan(R test) {
    return t -> apply(t).compareTo(test) < 0;
  }

  @Override
  default BuildablePredicate<T> isGreaterThanOrEqualTo(R test) {
    return t -> apply(t).compareTo(test) >= 0;
  }

  @Override
  default BuildablePredicate<T> isLessThanOrEqualTo(R test) {
    return t -> apply(t).compareTo(test) <= 0;
  }

  default Comparator<T> asComparator() {
    // Orders inputs by the function's result in natural order. Null results are not handled.
    return Comparator.comparing(this);
  }

  @Override
  default BuildablePredicate<T> is(R test) {
    // Both parents declare is; this picks the deepEquals-based version from BuildableFunction.
    return BuildableFunction.super.is(test);
  }
}
