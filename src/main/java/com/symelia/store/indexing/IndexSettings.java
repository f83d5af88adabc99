package com.symelia.store.indexing;

/**
 * The settings of an index on a cell of a dataset.
 */
public interface IndexSettings {
}
