/*
 * Extends the conditional reader with conditional update and delete for one key of a clustered
 * dataset. When every argument is an intrinsic type, each operation sends the predicate and its
 * other arguments to a single DatasetEntity call, with results delivered through the executor.
 * Otherwise it defers either to the fallback accessor or to the interface's default method.
 */
package com.symelia.store.client.async;

import com.symelia.store.Record;
import com.symelia.store.Tuple;
import com.symelia.store.UpdateOperation;
import com.symelia.store.async.AsyncConditionalReadWriteRecordAccessor;
import com.symelia.store.async.Operation;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.intrinsics.IntrinsicBiFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicPredicate;
import com.symelia.store.intrinsics.IntrinsicUpdateOperation;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.util.Objects.requireNonNull;

public class ClusteredAsyncConditionalReadWriteRecordAccessor<K extends Comparable<K>>
  extends ClusteredAsyncConditionalReadRecordAccessor<K>
  implements AsyncConditionalReadWriteRecordAccessor<K> {

  /**
   * Conditional accessor used when an argument is not intrinsic;
   * ClusteredAsyncReadWriteRecordAccessor builds it from its own fallback with the same predicate.
   */
  private final AsyncConditionalReadWriteRecordAccessor<K> fallback;
  
  /**
   * Copies of the superclass state, which keeps its fields private.
   */
  private final DatasetEntity<K> entity;
  private final K key;
  private final Predicate<? super Record<K>> predicate;
  private final Executor executor;

  public ClusteredAsyncConditionalReadWriteRecordAccessor(AsyncConditionalReadWriteRecordAccessor<K> fallback, DatasetEntity<K> entity, K key, Predicate<? super Record<K>> predicate, Executor executor) {
    super(entity, key, predicate, executor);
    this.fallback = requireNonNull(fallback);
    this.entity = requireNonNull(entity);
    this.key = requireNonNull(key);
    this.predicate = requireNonNull(predicate);
    this.executor = requireNonNull(executor);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Operation<Optional<Tuple<Record<K>, Record<K>>>> update(UpdateOperation<? super K> transform) {
    // Yields an Optional Tuple of two records from one entity call when predicate and transform
    // are both intrinsic.
    if (predicate instanceof IntrinsicPredicate && transform instanceof IntrinsicUpdateOperation) {
      return this.entity.updateReturnTupleAsync(key, (IntrinsicPredicate<? super Record<K>>) predicate, (IntrinsicUpdateOperation) transform).usingExecutor(this.executor);
    } else {
      // Here the non-intrinsic case goes to the fallback accessor, whereas the mapped update and
      // mapped delete use the interface defaults.
      return this.fallback.update(transform);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> Operation<Optional<T>> update(UpdateOperation<? super K> transform, BiFunction<? super Record<K>, ? super Record<K>, T> bimapper) {
    // Predicate, transform and bimapper must all be intrinsic for updateReturnMappedAsync; a
    // single ordinary lambda among them sends the call to the default method.
    if (predicate instanceof IntrinsicPredicate && transform instanceof IntrinsicUpdateOperation && bimapper instanceof IntrinsicBiFunction) {
      return this.entity.updateReturnMappedAsync(key, (IntrinsicPredicate<? super Record<K>>) predicate, (IntrinsicUpdateOperation) transform, (IntrinsicBiFunction) bimapper).usingExecutor(this.executor);
    } else {
      return AsyncConditionalReadWriteRecordAccessor.super.update(transform, bimapper);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Operation<Optional<Record<K>>> delete() {
    // Only the predicate has to be intrinsic here, since the plain delete takes no mapper.
    if (predicate instanceof IntrinsicPredicate) {
      return this.entity.deleteReturnRecordAsync(key, (IntrinsicPredicate<? super Record<K>>) predicate).usingExecutor(this.executor);
    } else {
      return this.fallback.delete();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> Operation<Optional<T>> delete(Function<? super Record<K>, T> mapper) {
    if (predicate instanceof IntrinsicPredicate && mapper instanceof IntrinsicFunction) {
      return this.entity.deleteReturnMappedAsync(key, (IntrinsicPredicate<? super Record<K>>) predicate, (IntrinsicFunction<? super Record<K>, T>) mapper).usingExecutor(this.executor);
    } else {
      return AsyncConditionalReadWriteRecordAccessor.super.delete(mapper);
    }
  }
}
