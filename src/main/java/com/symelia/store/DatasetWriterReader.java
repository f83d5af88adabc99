package com.symelia.store;

import com.symelia.store.async.AsyncDatasetWriterReader;
import com.symelia.store.stream.MutableRecordStream;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;

/**
 * Provides read-write access to contents of some data collection.
 * <p>
 *   In addition to the read access of a {@link DatasetReader DatasetReader}, the records in a dataset may be
 *   added, updated and deleted:
 *   <ul>
 *     <li>Add a {@link Record Record}: {@link #add(Comparable, Iterable) add(K, Iterable)}</li>
 *     <li>Update a {@code Record}: {@link #update(Comparable, UpdateOperation) update(K, UpdateOperation&lt;K&gt;)}</li>
 *     <li>Delete a {@code Record}: {@link #delete(Comparable) delete(K)}</li>
 *   </ul>
 *
 * @param <K> the key type for the dataset
 */
public interface DatasetWriterReader<K extends Comparable<K>> extends DatasetReader<K> {

  /**
   * Adds a {@code Record} instance to the dataset.
   *
   * @param key the key for the record instance
   * @param cells the cells of the record
   * @return {@code true} if the record was added
   */
  default boolean add(K key, Cell<?>... cells) {
    // Arrays.asList wraps the varargs array as a fixed-size view rather than copying it; passing
    // no cells gives an empty list, and the add is still attempted.
    return add(key, Arrays.asList(cells));
  }

  /**
   * Adds a {@code Record} instance to the dataset.
   *
   * @param key the key for the record instance
   * @param cells the cells of the record
   * @return {@code true} if the record was added
   */
  boolean add(K key, Iterable<Cell<?>> cells);

  /**
   * Applies {@code UpdateOperation} to a dataset {@code Record}.
   *
   * @param key the key for the record instance
   * @param transform the {@code UpdateOperation} to apply
   * @return {@code true} if the record was updated
   */
  boolean update(K key, UpdateOperation<? super K> transform);

  /**
   * Deletes the indicated record from the dataset.
   *
   * @param key the key for the record to delete
   * @return {@code true} if the record was deleted
   */
  boolean delete(K key);

  /**
   * Creates a {@code ReadWriteRecordAccessor} for a single record.
   *
   * @param key the key of the record to access
   * @return a {@code ReadWriteRecordAccessor} instance for {@code key}
   */
  @Override
  ReadWriteRecordAccessor<K> on(K key);

  /**
   * Specifies read-write operations to be applied against the records of this dataset in a {@link MutableRecordStream}.
   *
   * @return the {@code MutableRecordStream} defining the read-write operations
   */
  @Override
  MutableRecordStream<K> records();

  /**
   * Provides an asynchronous form of this {@code DatasetWriterReader}, using the current thread's fork-join pool
   * or, if not running in one, the common pool.
   *
   * @return an asynchronous form of this {@code DatasetWriterReader}
   */
  @Override
  default AsyncDatasetWriterReader<K> async() {
    // Repeats the pool choice made in DatasetReader.async() so that the override returns the
    // writer-reader asynchronous type. It must call this interface's async(Executor), or the
    // result could not write.
    if (Thread.currentThread() instanceof ForkJoinWorkerThread) {
      return async(((ForkJoinWorkerThread) Thread.currentThread()).getPool());
    } else {
      // Outside a fork-join worker, this falls back to the common pool, just as the read-only form
      // does.
      return async(ForkJoinPool.commonPool());
    }
  }

  /**
   * Provides an asynchronous form of this {@code DatasetWriterReader} using the given {@code Executor} instance.
   *
   * @param executor the {@code Executor} to use for asynchronous operation
   * @return an asynchronous form of this {@code DatasetWriterReader}
   */
  @Override
  AsyncDatasetWriterReader<K> async(Executor executor);

}
