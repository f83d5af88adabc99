/*
 * Adds writes to the clustered reader. Add, update and delete by key go to the DatasetEntity as
 * asynchronous operations on the executor, while non-intrinsic updates and record streams use the
 * fallback writer-reader. Per-key accessors pair a fallback accessor with an entity-backed one.
 */
package com.symelia.store.client.async;

import com.symelia.store.Cell;
import com.symelia.store.UpdateOperation;
import com.symelia.store.async.AsyncDatasetWriterReader;
import com.symelia.store.async.AsyncMutableRecordStream;
import com.symelia.store.async.AsyncReadWriteRecordAccessor;
import com.symelia.store.async.Operation;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.intrinsics.IntrinsicUpdateOperation;
import com.symelia.store.intrinsics.impl.AlwaysTrue;

import java.util.concurrent.Executor;

import static java.util.Objects.requireNonNull;

public class ClusteredAsyncDatasetWriterReader<K extends Comparable<K>> extends ClusteredAsyncDatasetReader<K> implements AsyncDatasetWriterReader<K> {

  /**
   * Held again here because the superclass keeps its copies private and types its fallback only as
   * a reader.
   */
  private final AsyncDatasetWriterReader<K> fallback;
  private final DatasetEntity<K> entity;
  private final Executor executor;
  
  public ClusteredAsyncDatasetWriterReader(AsyncDatasetWriterReader<K> fallback,
                                           DatasetEntity<K> entity,
                                           Executor executor) {
    super(fallback, entity, executor);
    this.fallback = requireNonNull(fallback);
    this.entity = requireNonNull(entity);
    this.executor = requireNonNull(executor);
  }

  @Override
  public AsyncReadWriteRecordAccessor<K> on(K key) {
    // The fallback accessor for the same key is built now, so the returned accessor can defer to
    // it for non-intrinsic arguments.
    return new ClusteredAsyncReadWriteRecordAccessor<>(this.fallback.on(key), entity, key, executor);
  }

  @Override
  public AsyncMutableRecordStream<K> records() {
    return this.fallback.records();
  }

  @Override
  public Operation<Boolean> add(K key, Iterable<Cell<?>> cells) {
    return this.entity.addAsync(key, cells).usingExecutor(this.executor);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Operation<Boolean> update(K key, UpdateOperation<? super K> transform) {
    if (transform instanceof IntrinsicUpdateOperation) {
      // The entity's update is conditional, so the AlwaysTrue predicate fills the condition slot
      // to make this an unconditional update.
      return this.entity.updateAsync(key, AlwaysTrue.alwaysTrue(), (IntrinsicUpdateOperation) transform).usingExecutor(this.executor);
    } else {
      return this.fallback.update(key, transform);
    }
  }

  @Override
  public Operation<Boolean> delete(K key) {
    return this.entity.deleteAsync(key, AlwaysTrue.alwaysTrue()).usingExecutor(this.executor);
  }
}
