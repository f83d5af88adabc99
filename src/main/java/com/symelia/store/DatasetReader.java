package com.symelia.store;

import com.symelia.store.async.AsyncDatasetReader;
import com.symelia.store.stream.RecordStream;

import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;

/**
 * Provides access to the contents of some data collection.
 * <p>
 * A {@code DatasetReader} enables read access to {@link Record Record}s stored in a {@link Dataset Dataset} in several
 * ways:
 * <ol><li>Get a single record by key: {@link #get(Comparable) get(K)}</li>
 *     <li>Get a {@link ReadRecordAccessor ReadRecordAccessor} for a single record: {@link #on(Comparable) on(K)}</li>
 *     <li>Specify a read operation for a {@code RecordStream}: {@link #records() records()}</li></ol>
 *
 * @param <K> The key type for the {@code Dataset} read by the {@code DatasetReader}
 *
 * @see RecordStream
 */
public interface DatasetReader<K extends Comparable<K>> {

  /**
   * Reports the Type of the keys this reader takes, so callers can check a key's class before
   * using it.
   */
  Type<K> getKeyType();

  /**
   * Gets a single record from the dataset by key.
   *
   * @param key the key of the record to retrieve
   * @return an {@code Optional} containing the requested record or {@code Optional#empty()} if absent
   */
  Optional<Record<K>> get(K key);

  /**
   * Creates a {@code ReadRecordAccessor} for a single record.
   *
   * @param key the key of the record to access
   * @return a {@code ReadRecordAccessor} instance for {@code key}
   */
  ReadRecordAccessor<K> on(K key);

  /**
   * Specifies read operations to be applied against the records of this dataset in a {@link RecordStream}.
   *
   * @return the head of a pipeline of read operations on the records of this dataset
   */
  RecordStream<K> records();

  /**
   * Provides an asynchronous form of this {@code DatasetReader}, using the current thread's fork-join pool
   * or, if not running in one, the common pool.
   *
   * @return an asynchronous form of this {@code DatasetReader}
   */
  default AsyncDatasetReader<K> async() {
    // On a fork-join worker, the asynchronous view reuses that worker's own pool, so the work
    // stays in the caller's pool instead of moving to the common pool.
    if (Thread.currentThread() instanceof ForkJoinWorkerThread) {
      return async(((ForkJoinWorkerThread)Thread.currentThread()).getPool());
    } else {
      // Any other thread, including plain executor threads, falls back to the shared common pool,
      // so blocking work started here competes with every other common-pool user.
      return async(ForkJoinPool.commonPool());
    }
  }

  /**
   * Provides an asynchronous form of this {@code DatasetReader} using the given {@code Executor} instance.
   *
   * @param executor the {@code Executor} to use for asynchronous operation
   * @return an asynchronous form of this {@code DatasetReader}
   */
  AsyncDatasetReader<K> async(Executor executor);

  /**
   * Add the {@code ChangeListener} to the dataset.
   * @param changeListener the change listener
   */
  void registerChangeListener(ChangeListener<K> changeListener);

  /**
   * Remove the {@code ChangeListener} from the dataset.
   *
   * @param changeListener the change listener
   */
  void deregisterChangeListener(ChangeListener<K> changeListener);

}
