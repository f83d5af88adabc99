/*
 * Reads a single key of a clustered dataset under a predicate, returning asynchronous Operations
 * bound to the given executor. An IntrinsicPredicate is passed to the DatasetEntity with the
 * request, while any other predicate is tested locally on the fetched record.
 */
package com.symelia.store.client.async;

import com.symelia.store.Record;
import com.symelia.store.async.AsyncConditionalReadRecordAccessor;
import com.symelia.store.async.Operation;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicPredicate;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.util.Objects.requireNonNull;

/**
 * {@link AsyncConditionalReadRecordAccessor AsyncConditionalReadRecordAccessor} for a clustered dataset.
 * 
 * @param <K> the key type for the dataset
 */
public class ClusteredAsyncConditionalReadRecordAccessor<K extends Comparable<K>>
  implements AsyncConditionalReadRecordAccessor<K> {
  
  private final DatasetEntity<K> entity;
  private final K key;
  private final Predicate<? super Record<K>> predicate;
  private final Executor executor;
  
  public ClusteredAsyncConditionalReadRecordAccessor(DatasetEntity<K> entity, K key, Predicate<? super Record<K>> predicate, Executor executor) {
    this.entity = requireNonNull(entity);
    this.key = requireNonNull(key);
    this.predicate = requireNonNull(predicate);
    this.executor = requireNonNull(executor);
  }

  @Override
  public Operation<Optional<Record<K>>> read() {
    if (predicate instanceof IntrinsicPredicate) {
      // Mapping through identity leaves the record unchanged and only retypes the Optional as
      // Optional<Record<K>>.
      return this.entity.getAsync(key, (IntrinsicPredicate<? super Record<K>>) predicate).usingExecutor(this.executor).map(r -> r.map(Function.identity()));
    } else {
      // Arbitrary predicates cannot go to the entity, so the whole record is fetched and filtered
      // here; a record failing the test gives the same empty Optional as a missing key.
      return this.entity.getAsync(key)
          .map(r -> r.filter(predicate))
          .usingExecutor(executor).map(r -> r.map(Function.identity()));
    }
  }

  @Override
  public <T> Operation<Optional<T>> read(Function<? super Record<K>, T> mapper) {
    // The single getMappedAsync call needs both predicate and mapper to be intrinsic; if either is
    // not, the interface's default read is used.
    if (predicate instanceof IntrinsicPredicate && mapper instanceof IntrinsicFunction) {
      return this.entity.getMappedAsync(key, (IntrinsicPredicate<? super Record<K>>) predicate, (IntrinsicFunction<? super Record<K>, T>) mapper).usingExecutor(this.executor);
    } else {
      return AsyncConditionalReadRecordAccessor.super.read(mapper);
    }
  }
}
