package com.symelia.store;

import com.symelia.store.indexing.Indexing;

/**
 * A keyed data collection.
 * <p>
 * A dataset is a collection of {@link Record Record} instances, which may be
 * accessed by a key.
 *
 * @param <K> the key type for the {@code Dataset}
 */
public interface Dataset<K extends Comparable<K>> extends AutoCloseable {

  /**
   * Gets a reader for this dataset.
   *
   * @return the {@code DatasetReader} for this dataset
   */
  DatasetReader<K> reader();

  /**
   * Gets a writer-reader for this dataset.
   *
   * @return the {@code DatasetWriterReader} for this dataset
   */
  DatasetWriterReader<K> writerReader();

  /**
   * Gets indexing management for this dataset.
   *
   * @return indexing management
   */
  Indexing getIndexing();

  /**
   * Provides visibility into how much of the allocated storage and other managed system resources have been used by
   * this dataset.
   * @return a {@link ResourceUsageMetrics} object.
   */
  ResourceUsageMetrics getResourceUsageMetrics();

  /**
   * Closes this {@code Dataset}.
   * <p>
   * Unlike {@code AutoCloseable.close()}, this method does not throw a checked exception.
   */
  @Override
  void close();

}
