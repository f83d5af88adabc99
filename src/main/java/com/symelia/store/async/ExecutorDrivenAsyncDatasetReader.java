/*
 * Adapts a synchronous DatasetReader to the async interface. A single-key get is run through the
 * inherited dispatch with the given executor. on and records build their synchronous view at once
 * on the caller's thread, then wrap it with that same executor.
 */
package com.symelia.store.async;

import com.symelia.store.DatasetReader;

import java.util.Optional;
import java.util.concurrent.Executor;

public class ExecutorDrivenAsyncDatasetReader<K extends Comparable<K>>
    extends ExecutorDrivenAsync<DatasetReader<K>>
    implements AsyncDatasetReader<K> {

  public ExecutorDrivenAsyncDatasetReader(DatasetReader<K> reader, Executor executor) {
    super(reader, executor);
  }

  @Override
  public Operation<Optional<com.symelia.store.Record<K>>> get(K key) {
    return dispatch(s -> s.get(key));
  }

  @Override
  public AsyncReadRecordAccessor<K> on(K key) {
    return new ExecutorDrivenAsyncReadRecordAccessor<>(sync().on(key), executor());
  }

  @Override
  public AsyncRecordStream<K> records() {
    return new ExecutorDrivenAsyncRecordStream<>(sync().records(), executor());
  }
}
