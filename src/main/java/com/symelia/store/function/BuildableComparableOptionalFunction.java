package com.symelia.store.function;

import com.symelia.store.internal.function.GatedPredicate;

import java.util.Comparator;
import java.util.function.Function;

/**
 * A {@link Function} that produces a {@link Comparable} result where, for an input of type {@code
 * T} the function may produce:
 *
 * <ul>
 *   <li>a <i>non-empty</i> {@code Optional} containing a non-{@code null} {@link Comparable}
 *       result of type {@code R}</li>
 *   <li>an <i>empty</i> {@code Optional}</li>
 * </ul>
 *
 * A {@link BuildableComparableOptionalFunction} may be used in a context that requires a {@link
 * ComparableOptionalFunction} if the type of its result {@code R} is accepted by that context.
 *
 * @param <T> the type of the function argument
 * @param <R> the type of the {@code Comparable} function result
 *
 * @see BuildableComparableFunction
 */
public interface BuildableComparableOptionalFunction<T, R extends Comparable<R>>
    extends BuildableOptionalFunction<T, R>, ComparableFunction<T, R> {

  @Override
  default BuildablePredicate<T> isGreaterThan(R test) {
    // An empty result evaluates to false. Whether a result is present is passed to GatedPredicate
    // as a separate gate.
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).map(c -> c.compareTo(test) > 0).orElse(false));
  }

  @Override
  default BuildablePredicate<T> isLessThan(R test) {
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).map(c -> c.compareTo(test) < 0).orElse(false));
  }

  @Override
  default BuildablePredicate<T> isGreaterThanOrEqualTo(R test) {
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).map(c -> c.compareTo(test) >= 0).orElse(false));
  }

  @Override
  default BuildablePredicate<T> isLessThanOrEqualTo(R test) {
    return GatedPredicate.gated(t -> apply(t).isPresent(),
        t -> apply(t).map(c -> c.compareTo(test) <= 0).orElse(false));
  }

  default <U extends T> Comparator<U> emptiesFirst() {
    // Empty results become null and sort before every present value; emptiesLast puts them after.
    // Present values use natural order in both.
    return Comparator.comparing(v -> apply(v).orElse(null), Comparator.nullsFirst(Comparator.naturalOrder()));
  }

  default <U extends T> Comparator<U> emptiesLast() {
    return Comparator.comparing(v -> apply(v).orElse(null), Comparator.nullsLast(Comparator.naturalOrder()));
  }

  @Override
  default BuildablePredicate<T> is(R test) {
    // Of the two inherited is methods, this picks the Optional-aware one, so an empty result never
    // matches.
    return BuildableOptionalFunction.super.is(test);
  }
}
