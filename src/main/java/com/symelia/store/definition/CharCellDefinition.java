package com.symelia.store.definition;

/**
 * A definition of a regular {@link Character} {@link Cell}.
 */
public interface CharCellDefinition extends ComparableCellDefinition<Character> {
}
