/*
 * fetchEntity fetches the real entity and wraps it in a reconnectable proxy built with the
 * reconnect controller and the swap hook. It records the proxy with its user data in
 * fetchedEntities and drops that record when the proxy is closed.
 */
package com.symelia.store.client.reconnectable;

import java.util.function.BiConsumer;

import org.terracotta.connection.entity.Entity;
import org.terracotta.connection.entity.EntityRef;
import org.terracotta.exception.EntityNotFoundException;
import org.terracotta.exception.EntityVersionMismatchException;

/**
 * Entity reference whose fetched entities are wrapped in reconnectable proxies.
 */
class ReconnectableEntityRef<T extends Entity, C, U> extends AbstractReconnectableEntityRef<T, C, U, ReconnectableEntity<T>, U> {
  private final BiConsumer<T, T> swapper;

  ReconnectableEntityRef(EntityRef<T, C, U> delegate, ReconnectController reconnectController, Object refreshData) {
    // Without a swapper, the hook does nothing when the proxy's entity is replaced.
    this(delegate, reconnectController, refreshData, (a, b) -> {});
  }

  ReconnectableEntityRef(EntityRef<T, C, U> delegate, ReconnectController reconnectController, Object refreshData, BiConsumer<T, T> swapper) {
    super(delegate, reconnectController, refreshData);
    this.swapper = swapper;
  }

  @Override
  public T fetchEntity(U userData) throws EntityNotFoundException, EntityVersionMismatchException {
    T realEntity = fetchRealEntity(userData);
    ReconnectableEntity<T> reconnectableEntity = ReconnectableProxyEntity.getProxy(realEntity, reconnectController, swapper);
    fetchedEntities.put(reconnectableEntity, new EntityParameters<>(userData));
    // Removing the record on close keeps fetchedEntities from holding proxies that are no longer
    // in use.
    reconnectableEntity.onClose(() -> fetchedEntities.remove(reconnectableEntity));
    return (T) reconnectableEntity;
  }

  @Override
  protected T fetchEntityInternal(U reconnectParameters) throws EntityNotFoundException, EntityVersionMismatchException {
    // Fetches straight from the delegate with no proxy, unlike fetchEntity.
    return (T) getDelegate().fetchEntity(reconnectParameters);
  }

  @Override
  public boolean isValid() {
    return getDelegate().isValid();
  }
}
