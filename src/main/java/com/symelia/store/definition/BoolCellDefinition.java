package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildablePredicate;

/**
 * A definition of a regular {@link Boolean} {@link Cell}.
 */
public interface BoolCellDefinition extends ComparableCellDefinition<Boolean> {

  /**
   * Provide a {@link BuildablePredicate BuildablePredicate} which is satisfied if the {@code Cell} with this
   * {@code CellDefinition} has the value {@code true}.
   * <p>
   * It is equivalent to {@code value().is(true)}.
   * </p>
   *
   * @return a predicate based on the value of a {@code Cell} having this {@code CellDefinition} being {@code true}
   * @see #value()
   */
  default BuildablePredicate<CellCollection> isTrue() {
    // Built on value(), so an implementation that overrides value() also changes what this
    // predicate tests.
    return value().is(true);
  }

  /**
   * Provide a {@link BuildablePredicate BuildablePredicate} which is satisfied if the {@code Cell} with this
   * {@code CellDefinition} has the value {@code false}.
   * <p>
   * It is equivalent to {@code value().is(false)}.
   * </p>
   *
   * @return a predicate based on the value of a {@code Cell} having this {@code CellDefinition} being {@code false}
   * @see #value()
   */
  default BuildablePredicate<CellCollection> isFalse() {
    // Like isTrue(), this goes through value(), so both predicates follow that function's rules.
    return value().is(false);
  }

}
