/*
 * Extends the async reader with writes. add, update and delete each run the matching
 * DatasetWriterReader call through the inherited dispatch. on and records wrap the writable
 * synchronous views with the same executor.
 */
package com.symelia.store.async;

import com.symelia.store.Cell;
import com.symelia.store.DatasetWriterReader;
import com.symelia.store.UpdateOperation;

import java.util.concurrent.Executor;

public class ExecutorDrivenAsyncDatasetWriterReader<K extends Comparable<K>>
    extends ExecutorDrivenAsyncDatasetReader<K>
    implements AsyncDatasetWriterReader<K> {

  public ExecutorDrivenAsyncDatasetWriterReader(DatasetWriterReader<K> writerReader, Executor executor) {
    super(writerReader, executor);
  }

  @Override
  protected DatasetWriterReader<K> sync() {
    return (DatasetWriterReader<K>)super.sync();
  }

  @Override
  public Operation<Boolean> add(K key, Iterable<Cell<?>> cells) {
    // The lambda parameter is typed as the reader given to the superclass, so each write casts it
    // back.
    return dispatch(s -> ((DatasetWriterReader<K>) s).add(key, cells));
  }

  @Override
  public Operation<Boolean> update(K key, UpdateOperation<? super K> transform) {
    return dispatch(s -> ((DatasetWriterReader<K>) s).update(key, transform));
  }

  @Override
  public Operation<Boolean> delete(K key) {
    return dispatch(s -> ((DatasetWriterReader<K>) s).delete(key));
  }

  @Override
  public AsyncReadWriteRecordAccessor<K> on(K key) {
    return new ExecutorDrivenAsyncReadWriteRecordAccessor<>(sync().on(key), executor());
  }

  @Override
  public AsyncMutableRecordStream<K> records() {
    return new ExecutorDrivenAsyncMutableRecordStream<>(sync().records(), executor());
  }
}
