/*
 * Combines a gate and a predicate with a short-circuit and, keeping the gate outside any negation.
 */
package com.symelia.store.internal.function;

import com.symelia.store.function.BuildablePredicate;

import java.util.function.Predicate;

/**
 * A predicate that can hold only where its gate does: its negation is false where the gate is, too.
 * Predicates on optional values take the presence of the value as their gate, so that an absent
 * value satisfies neither the predicate nor its negation.
 */
public final class GatedPredicate<T> implements BuildablePredicate<T> {

  private final Predicate<? super T> gate;
  private final Predicate<? super T> predicate;

  private GatedPredicate(Predicate<? super T> gate, Predicate<? super T> predicate) {
    this.gate = gate;
    this.predicate = predicate;
  }

  public static <T> BuildablePredicate<T> gated(Predicate<? super T> gate, Predicate<? super T> predicate) {
    return new GatedPredicate<>(gate, predicate);
  }

  @Override
  public boolean test(T t) {
    // The predicate runs only when the gate passes, so it may assume what the gate checks, such as
    // a value being present.
    return gate.test(t) && predicate.test(t);
  }

  @Override
  public BuildablePredicate<T> negate() {
    // Negates only the inner predicate. With the gate "value present" and the predicate "value >
    // 3", an absent value fails both forms, 2 passes only the negation, and 5 passes only the
    // original.
    return new GatedPredicate<>(gate, predicate.negate());
  }
}
