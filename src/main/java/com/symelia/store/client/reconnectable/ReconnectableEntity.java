/*
 * Entity whose underlying entity can be replaced through swap, with an onClose hook.
 */
package com.symelia.store.client.reconnectable;

import org.terracotta.connection.entity.Entity;

public interface ReconnectableEntity<T extends Entity> extends Entity {

  void swap(T newEntity);

  @Override
  void close();

  void onClose(Runnable handler);
}
