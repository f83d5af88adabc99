package com.symelia.store.stream;

import com.symelia.store.Record;
import com.symelia.store.Tuple;
import com.symelia.store.UpdateOperation;

import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * An extension to {@link RecordStream} that is mutable.
 *
 * @param <K> the {@link Record} key type of the elements in this stream
 */
public interface MutableRecordStream<K extends Comparable<K>> extends RecordStream<K> {
  /**
   * Performs a specified update operation on the elements in this stream.
   *
   * @param updateOperation update operation to apply
   * @see #mutateThen(UpdateOperation)
   */
  void mutate(UpdateOperation<? super K> updateOperation);

  /**
   * Performs a specified update operation on the elements in this stream, producing a stream of the updated elements.
   *
   * @param updateOperation update operation to apply
   * @return a new stream containing Tuples of each updated record and its previous value
   * @see #mutate(UpdateOperation)
   */
  Stream<Tuple<Record<K>, Record<K>>> mutateThen(UpdateOperation<? super K> updateOperation);

  /**
   * Deletes the elements in this stream from the dataset.
   *
   * @see #deleteThen()
   */
  void delete();

  /**
   * Deletes the elements in this stream from the dataset producing a stream of the deleted elements.
   *
   * @return a new stream with the deleted elements of this stream
   * @see #delete()
   */
  Stream<Record<K>> deleteThen();

  /**
   * Each override narrows the return type so that filtering, limiting and similar steps can be
   * chained before calling mutate or delete.
   */
  @Override
  MutableRecordStream<K> filter(Predicate<? super Record<K>> predicate);

  @Override
  MutableRecordStream<K> distinct();

  /**
   * Sorting returns a plain RecordStream, so mutate and delete are no longer reachable once a
   * stream is sorted.
   */
  @Override
  RecordStream<K> sorted();

  /**
   * As with sorted(), a stream sorted by a comparator loses the mutating operations in its type.
   */
  @Override
  RecordStream<K> sorted(Comparator<? super Record<K>> comparator);

  @Override
  MutableRecordStream<K> peek(Consumer<? super Record<K>> action);

  @Override
  MutableRecordStream<K> limit(long maxSize);

  @Override
  MutableRecordStream<K> skip(long n);

  @Override
  MutableRecordStream<K> sequential();

  @Override
  MutableRecordStream<K> parallel();

  @Override
  MutableRecordStream<K> unordered();

  @Override
  MutableRecordStream<K> onClose(Runnable closeHandler);

  @Override
  MutableRecordStream<K> explain(Consumer<Object> explainer);

  @Override
  MutableRecordStream<K> batch(int sizeHint);

  @Override
  MutableRecordStream<K> inline();
}
