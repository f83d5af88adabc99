package com.symelia.store;

/**
 * An operation that updates a {@link Record} of a dataset.
 *
 * @param <K> the record key type
 */
public interface UpdateOperation<K extends Comparable<K>> {
}
