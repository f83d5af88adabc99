/*
 * Wraps a striped physical resource so that its delegate can be replaced after a reconnect while
 * callers keep the same object. Reads of the delegate take the read lock and swap takes the write
 * lock, so a lookup never sees a half-finished swap. Used, total, available and occupancy are read
 * through the reconnect controller's connection-closed handling. Server info, identifier and type
 * go straight to the current delegate.
 */
package com.symelia.store.client.reconnectable;

import com.symelia.store.client.usage.StripedPhysicalResource;
import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.Type;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.concurrent.GuardedBy;

/**
 *
 * Common abstraction for the all the StripedPhysicalResource implementations
 *
 * @see com.symelia.store.usage.OffHeapResource
 * @see com.symelia.store.usage.DiskResource
 *
 */
public abstract class AbstractReconnectableStripedResource implements StripedPhysicalResource {

  protected final ReconnectController reconnectController;

  protected final ReadWriteLock lock = new ReentrantReadWriteLock();

  @GuardedBy("lock")
  protected volatile StripedPhysicalResource delegate;

  public AbstractReconnectableStripedResource(StripedPhysicalResource delegate, ReconnectController reconnectController) {
    this.reconnectController = reconnectController;
    this.delegate = delegate;
  }

  /**
   * The lock is released before the returned delegate is used, so a call already running on the
   * old delegate finishes there even if a swap happens meanwhile.
   */
  protected StripedPhysicalResource getDelegate() {
    Lock lock = this.lock.readLock();
    lock.lock();
    try {
      return delegate;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Package-private because the clustered resource wrapper calls it to point this object at the
   * matching component of the new delegate.
   */
  void swap(StripedPhysicalResource newDelegate) {
    Lock lock = this.lock.writeLock();
    lock.lock();
    try {
      this.delegate = newDelegate;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public ServerInfo getServerInfo() {
    return getDelegate().getServerInfo();
  }

  @Override
  public String getIdentifier() {
    return getDelegate().getIdentifier();
  }

  @Override
  public Type getType() {
    return getDelegate().getType();
  }

  @Override
  public long getUsed() {
    return reconnectController.withConnectionClosedHandling(() -> getDelegate().getUsed());
  }

  @Override
  public long getTotal() {
    return reconnectController.withConnectionClosedHandling(() -> getDelegate().getTotal());
  }

  @Override
  public long getAvailable() {
    return reconnectController.withConnectionClosedHandling(() -> getDelegate().getAvailable());
  }

  @Override
  public float getOccupancy() {
    return reconnectController.withConnectionClosedHandling(() -> getDelegate().getOccupancy());
  }
}
