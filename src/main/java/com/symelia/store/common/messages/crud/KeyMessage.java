/*
 * Base for dataset operation messages aimed at one key, which is set once at construction.
 */
package com.symelia.store.common.messages.crud;

import com.symelia.store.common.messages.DatasetOperationMessage;

public abstract class KeyMessage<K extends Comparable<K>> extends DatasetOperationMessage {

  private final K key;

  public KeyMessage(K key) {
    this.key = key;
  }

  public K getKey() {
    return key;
  }
}
