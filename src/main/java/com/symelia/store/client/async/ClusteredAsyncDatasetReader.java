/*
 * Reads records of a clustered dataset by key. Single-key fetches go to the DatasetEntity with
 * results on the given executor, and whole-dataset streaming is left to a fallback reader.
 */
package com.symelia.store.client.async;

import com.symelia.store.Record;
import com.symelia.store.async.AsyncDatasetReader;
import com.symelia.store.async.AsyncReadRecordAccessor;
import com.symelia.store.async.AsyncRecordStream;
import com.symelia.store.async.Operation;
import com.symelia.store.client.DatasetEntity;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Function;

import static java.util.Objects.requireNonNull;

/**
 * AsyncDatasetReader for a clustered dataset.
 * 
 * @param <K> the key type for the dataset
 */
public class ClusteredAsyncDatasetReader<K extends Comparable<K>> implements AsyncDatasetReader<K> {

  private final AsyncDatasetReader<K> fallback;
  private final DatasetEntity<K> entity;
  private final Executor executor;
  
  public ClusteredAsyncDatasetReader(AsyncDatasetReader<K> fallback,
                                     DatasetEntity<K> entity,
                                     Executor executor) {
    this.fallback = requireNonNull(fallback);
    this.entity = requireNonNull(entity);
    this.executor = requireNonNull(executor);
  }

  @Override
  public Operation<Optional<Record<K>>> get(K key) {
    // Unconditional fetch; the identity map only retypes the Optional, so an absent key gives an
    // empty Optional.
    return entity.getAsync(key).usingExecutor(executor).map(r -> r.map(Function.identity()));
  }

  @Override
  public AsyncReadRecordAccessor<K> on(K key) {
    // Each call creates a new accessor that shares this reader's entity and executor.
    return new ClusteredAsyncReadRecordAccessor<>(entity, key, executor);
  }

  @Override
  public AsyncRecordStream<K> records() {
    // Streams over all records are not served by the entity and always go to the fallback.
    return this.fallback.records();
  }
}
