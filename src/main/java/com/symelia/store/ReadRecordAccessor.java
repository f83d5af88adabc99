package com.symelia.store;

import com.symelia.store.internal.function.Functions;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Provides access to the contents and existence of a record based on its key.
 * <p>
 * This is the read access for a single {@link Record Record} and is obtained using the
 * {@link DatasetReader#on(Comparable) DatasetReader.on(K)} method.
 *
 * @param <K> the key type for the {@code Dataset} on which this {@code ReadRecordAccessor} looks up {@link Record Record}s.
 */
public interface ReadRecordAccessor<K extends Comparable<K>> {

  /**
   * Gets the key used to locate the {@link Record Record} instances for this {@code ReadRecordAccessor}.
   *
   * @return the key object for this {@code ReadRecordAccessor}
   */
  K getKey();

  /**
   * Returns a {@code ConditionalReadRecordAccessor} restricted to the {@link Record Record}
   * that satisfies the given {@code predicate}.
   *
   * @param predicate a predicate to apply against a {@link Record Record}
   * @return a {@code ConditionalReadRecordAccessor}
   */
  ConditionalReadRecordAccessor<K> iff(Predicate<? super Record<K>> predicate);

  /**
   * Applies the read operation defined by the {@code transform} function.
   *
   * @param transform a function to apply
   * @param <T> the read operation result type
   * @return the result of the operation defined by {@code transform}
   */
  <T> Optional<T> read(Function<? super Record<K>, T> transform);

  /**
   * Determines if a {@link Record Record} instance with the key represented by this {@code ReadRecordAccessor}
   * exists in the dataset.
   *
   * @return {@code true} if a {@code Record} with key represented by this {@code ReadRecordAccessor} is present;
   *      {@code false} if a {@code Record} is not present
   */
  default boolean exists() {
    // The function returns true whatever the record holds, so no cell data is looked at. An absent
    // record gives an empty Optional, which becomes false.
    return read(Functions.constantFunction(true)).orElse(false);
  }
}
