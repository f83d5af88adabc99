package com.symelia.store.logic;

import java.util.function.Predicate;

/**
 * Extension of {@link Predicate} that allows for recording of significant facts discovered
 * during analysis.  Since the generation of an {@code AnalyzedPredicate} requires some analysis, it makes
 * sense to create wrappers around the result of these analysis to convey information discovered
 * during analysis.  This is typically in the form of self-evident truths about the predicate resulting
 * from some data transformation.
 *
 * @param <T> type over which the tests will be made
 */
public interface AnalyzedPredicate<T> extends Predicate<T> {
  /**
   * Contradictions are predicates that are false for all possible values of T because
   * the constraints of the predicate are logically inconsistent; i.e. by design,
   * {@code (T t) -> contradiction(t)} always returns false.
   *
   * @return {@code true} if this predicate is a contradiction, {@code false} otherwise
   */
  default boolean isContradiction() { return false; }

  /**
   * Tautologies are predicates that are true for all possible values of T; i.e. by design,
   * {@code (T t) -> tautology(t)} always returns {@code true}.
   *
   * @return {@code true} if this predicate is a tautology, {@code false} otherwise
   */
  default boolean isTautology() { return false; }
}
