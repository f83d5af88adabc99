package com.symelia.store;

/**
 * Listens to change events on a {@link Dataset Dataset}.
 *
 * @param <K> the key type for the {@code Dataset} on which the {@code ChangeListener} will be added
 */
public interface ChangeListener<K extends Comparable<K>> {

  /**
   * Handles an event.
   *
   * @param key key of the affected record
   * @param type the change type that happened
   */
  void onChange(K key, ChangeType type);

  /**
   * Indicates that some events were missed.
   */
  void missedEvents();
}
