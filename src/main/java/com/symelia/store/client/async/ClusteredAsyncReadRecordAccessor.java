/*
 * Reads one fixed key of a clustered dataset asynchronously, with results delivered through the
 * executor. Adding a condition through iff produces a conditional accessor for the same key,
 * entity and executor.
 */
package com.symelia.store.client.async;

import com.symelia.store.Record;
import com.symelia.store.async.AsyncConditionalReadRecordAccessor;
import com.symelia.store.async.AsyncReadRecordAccessor;
import com.symelia.store.async.Operation;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.impl.AlwaysTrue;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.util.Objects.requireNonNull;

/**
 * {@link AsyncReadRecordAccessor AsyncReadRecordAccessor} for a clustered dataset.
 * 
 * @param <K> the key type for the dataset
 */
public class ClusteredAsyncReadRecordAccessor<K extends Comparable<K>> implements AsyncReadRecordAccessor<K> {
  
  private final K key;
  private final DatasetEntity<K> entity;
  private final Executor executor;

  public ClusteredAsyncReadRecordAccessor(DatasetEntity<K> entity, K key, Executor executor) {
    this.key = requireNonNull(key);
    this.entity = requireNonNull(entity);
    this.executor = requireNonNull(executor);
  }
  
  @Override
  public AsyncConditionalReadRecordAccessor<K> iff(Predicate<? super Record<K>> predicate) {
    // The predicate is not checked here; the new accessor's constructor rejects null.
    return new ClusteredAsyncConditionalReadRecordAccessor<>(entity, key, predicate, executor);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public <T> Operation<Optional<T>> read(Function<? super Record<K>, T> mapper) {
    if (mapper instanceof IntrinsicFunction) {
      // An intrinsic mapper is applied inside the entity call, with AlwaysTrue in the condition
      // slot, so only the mapped value is returned.
      return entity.getMappedAsync(key, AlwaysTrue.alwaysTrue(), (IntrinsicFunction<? super Record<K>, T>) mapper).usingExecutor(this.executor);
    } else {
      // Any other mapper runs locally on the fetched record; an absent key stays an empty Optional
      // and the mapper is not called.
      return entity.getAsync(key).usingExecutor(executor).map(r -> r.map(mapper));
    }
  }
}
