/*
 * Adds unconditional writes for one key of a clustered dataset to the single-key reader. Add,
 * update and delete are sent to the DatasetEntity, with AlwaysTrue passed where the entity expects
 * a condition, and their results come through the executor. Upsert and calls with non-intrinsic
 * arguments go to the fallback accessor or to the interface default. A condition added through iff
 * pairs the fallback's own conditional accessor with the same predicate.
 */
package com.symelia.store.client.async;

import com.symelia.store.Cell;
import com.symelia.store.Record;
import com.symelia.store.Tuple;
import com.symelia.store.UpdateOperation;
import com.symelia.store.async.AsyncConditionalReadWriteRecordAccessor;
import com.symelia.store.async.AsyncReadWriteRecordAccessor;
import com.symelia.store.async.Operation;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.intrinsics.IntrinsicBiFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicUpdateOperation;
import com.symelia.store.intrinsics.impl.AlwaysTrue;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.util.Objects.requireNonNull;

public class ClusteredAsyncReadWriteRecordAccessor<K extends Comparable<K>>
  extends ClusteredAsyncReadRecordAccessor<K>
  implements AsyncReadWriteRecordAccessor<K> {
  
  /**
   * Accessor for the same key, used for upsert and for non-intrinsic transforms.
   */
  private final AsyncReadWriteRecordAccessor<K> fallback;
  
  /**
   * Duplicated because the superclass fields are private.
   */
  private final DatasetEntity<K> entity;
  private final K key;
  private final Executor executor;

  public ClusteredAsyncReadWriteRecordAccessor(AsyncReadWriteRecordAccessor<K> fallback, DatasetEntity<K> entity, K key, Executor executor) {
    super(entity, key, executor);
    this.fallback = requireNonNull(fallback);
    this.entity = requireNonNull(entity);
    this.key = requireNonNull(key);
    this.executor = requireNonNull(executor);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public AsyncConditionalReadWriteRecordAccessor<K> iff(Predicate<? super Record<K>> predicate) {
    // Both sides receive the same predicate, so the entity path and the fallback path apply one
    // condition.
    return new ClusteredAsyncConditionalReadWriteRecordAccessor<>(this.fallback.iff(predicate), entity, key, predicate, executor);
  }
  
  @Override
  public Operation<Void> upsert(Iterable<Cell<?>> cells) {
    // Upsert has no entity call here and always goes to the fallback.
    return this.fallback.upsert(cells);
  }

  @Override
  public Operation<Optional<Record<K>>> add(Iterable<Cell<?>> cells) {
    return this.entity.addReturnRecordAsync(key, cells).usingExecutor(this.executor);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> Operation<Optional<T>> add(Function<? super Record<K>, T> mapper, Iterable<Cell<?>> cells) {
    // Only an intrinsic mapper can be sent along with the add; an ordinary function takes the
    // interface's default path.
    if (mapper instanceof IntrinsicFunction) {
      return this.entity.addReturnMappedAsync(key, cells, (IntrinsicFunction<? super Record<K>, T>) mapper).usingExecutor(this.executor);
    } else {
      return AsyncReadWriteRecordAccessor.super.add(mapper, cells);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Operation<Optional<Tuple<Record<K>, Record<K>>>> update(UpdateOperation<? super K> transform) {
    // Update with a tuple result: intrinsic transforms go to the entity, and others go to the
    // fallback rather than to the interface default.
    if (transform instanceof IntrinsicUpdateOperation) {
      return this.entity.updateReturnTupleAsync(key, AlwaysTrue.alwaysTrue(), (IntrinsicUpdateOperation) transform).usingExecutor(this.executor);
    } else {
      return this.fallback.update(transform);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> Operation<Optional<T>> update(UpdateOperation<? super K> transform, BiFunction<? super Record<K>, ? super Record<K>, T> mapper) {
    // Transform and mapper must both be intrinsic; if either is a plain lambda, the default method
    // handles the whole call.
    if (transform instanceof IntrinsicUpdateOperation && mapper instanceof IntrinsicBiFunction) {
      return this.entity.updateReturnMappedAsync(key, AlwaysTrue.alwaysTrue(), (IntrinsicUpdateOperation) transform, (IntrinsicBiFunction) mapper).usingExecutor(this.executor);
    } else {
      return AsyncReadWriteRecordAccessor.super.update(transform, mapper);
    }
  }

  @Override
  public Operation<Optional<Record<K>>> delete() {
    // No argument needs testing, so delete always uses the entity.
    return this.entity.deleteReturnRecordAsync(key, AlwaysTrue.alwaysTrue()).usingExecutor(this.executor);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> Operation<Optional<T>> delete(Function<? super Record<K>, T> mapper) {
    // Mirrors the mapped add: an intrinsic mapper is applied in the entity call, and any other
    // goes to the default method.
    if (mapper instanceof IntrinsicFunction) {
      return this.entity.deleteReturnMappedAsync(key, AlwaysTrue.alwaysTrue(), (IntrinsicFunction<? super Record<K>, T>) mapper).usingExecutor(this.executor);
    } else {
      return AsyncReadWriteRecordAccessor.super.delete(mapper);
    }
  }
}
