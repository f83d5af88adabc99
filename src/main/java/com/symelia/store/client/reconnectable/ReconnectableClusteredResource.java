/*
 * Keeps a clustered resource usable across reconnects by holding the current delegate behind a
 * read-write lock and replacing it in swap. Components handed out by getComponents are wrapped as
 * reconnectable striped resources and remembered in a weak set. swap then redirects each
 * remembered wrapper to the component with the same server info. It also copies the old delegate's
 * usage listeners onto the new one before making it current.
 */
package com.symelia.store.client.reconnectable;

import com.symelia.store.client.usage.AggregatedListener;
import com.symelia.store.client.usage.ClusteredResource;
import com.symelia.store.client.usage.ClusteredResourceImpl;
import com.symelia.store.client.usage.ClusteredUsageEvent;
import com.symelia.store.client.usage.StripedDiskResourceImpl;
import com.symelia.store.client.usage.StripedOffHeapResourceImpl;
import com.symelia.store.client.usage.StripedPhysicalResource;
import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.Resource;
import com.symelia.store.usage.Type;
import com.symelia.store.usage.UsageEventType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import javax.annotation.concurrent.GuardedBy;

public class ReconnectableClusteredResource implements ClusteredResource {

  private final ReconnectController reconnectController;

  private final ReadWriteLock lock = new ReentrantReadWriteLock();

  /*
    This set is used to update the fetched StripedPhysicalResource's during reconnections
    it is a weakhashset to avoid the memory leaks when the StripedPhysicalResource's are freed
   */
  private final Set<AbstractReconnectableStripedResource> fetchedStripedPhysicalResources = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  @GuardedBy("lock")
  private volatile ClusteredResource delegate;

  /**
   * The cast requires a ClusteredResource; any other Resource fails here with ClassCastException.
   */
  public ReconnectableClusteredResource(Resource delegate, ReconnectController reconnectController) {
    this.reconnectController = reconnectController;
    this.delegate = (ClusteredResource) delegate;
  }

  private ClusteredResource getDelegate() {
    Lock lock = this.lock.readLock();
    lock.lock();
    try {
      return delegate;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Runs wholly under the write lock, so getDelegate callers wait until wrappers are redirected,
   * listeners are carried over and the new delegate is set. Both the new and the current delegate
   * must be ClusteredResourceImpl, or the casts throw.
   */
  void swap(Resource newDelegate) {
    Lock lock = this.lock.writeLock();
    lock.lock();
    try {
      ClusteredResourceImpl clusteredResource = (ClusteredResourceImpl)newDelegate;
      // A synchronized set must be iterated while holding its monitor. Without it, a concurrent
      // getComponents adding wrappers could make the iteration fail.
      synchronized (fetchedStripedPhysicalResources) {
        Iterator<AbstractReconnectableStripedResource> iterator =
            fetchedStripedPhysicalResources.iterator();
        Map<ServerInfo, Resource> newComponents = clusteredResource.getComponents();
        while (iterator.hasNext()) {
          AbstractReconnectableStripedResource oldReconnectableStripedResource = iterator.next();
          if(oldReconnectableStripedResource!=null) {
            // Wrappers are matched by server info. A wrapper whose server is missing from the new
            // components keeps its old delegate. A matched component must be a
            // StripedPhysicalResource, or the cast below throws.
            if (newComponents
                .containsKey(oldReconnectableStripedResource.getServerInfo())) {
              StripedPhysicalResource stripedPhysicalResource =
                  (StripedPhysicalResource) newComponents
                      .get(oldReconnectableStripedResource.getServerInfo());
              oldReconnectableStripedResource.swap(stripedPhysicalResource);
            }
          } else {
            iterator.remove();
          }
        }
      }

      /*
         Re-register the listeners
       */
      ClusteredResourceImpl oldResource = (ClusteredResourceImpl)delegate;

      // Each listener is rebuilt with the same UUID, threshold, event type, resource type and
      // consumer. The UUID its registrant was given therefore stays attached to it on the new
      // delegate.
      for(AggregatedListener oldAggListener : oldResource.getListenerMap().values()) {
        AggregatedListener newAggListener = new AggregatedListener(oldAggListener.getUuid(),
            oldAggListener.getThreshold(),
            oldAggListener.getUsageEventType(),
            oldAggListener.getResourceType(),
            oldAggListener .getConsumer());
        clusteredResource.reRegister(newAggListener);
      }
      //Swap the delegate. So that the new Resource has got the previous listeners
      this.delegate = (ClusteredResource)newDelegate;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public float getOccupancy() {
    return reconnectController.withConnectionClosedHandling(() -> getDelegate().getOccupancy());
  }

  @Override
  public Map<ServerInfo, Resource> getComponents() {
    // Each call builds new wrappers in a new unmodifiable map. The result can hold fewer entries
    // than the delegate's map.
    Map<ServerInfo, Resource> map = reconnectController.withConnectionClosedHandling(() -> getDelegate().getComponents());
    Map<ServerInfo, Resource> resMap = new HashMap<>();

    for(Map.Entry<ServerInfo, Resource> entry : map.entrySet()) {
      Resource resource = entry.getValue();

      // Other resource types have no reconnect support and are left out
      if(resource instanceof StripedOffHeapResourceImpl) {
        AbstractReconnectableStripedResource reconnectableStripedOffHeapResource =
            new ReconnectableStripedOffHeapResource((StripedOffHeapResourceImpl) resource,
                reconnectController);

        resMap.put(entry.getKey(), reconnectableStripedOffHeapResource);

        // Adding the wrapper to the set is what lets a later swap reach it. A wrapper left out
        // would keep using the component from before the reconnect.
        fetchedStripedPhysicalResources.add(reconnectableStripedOffHeapResource);
      } else if (resource instanceof StripedDiskResourceImpl) {
        AbstractReconnectableStripedResource reconnectableStripedDiskResource =
            new ReconnectableStripedDiskResource((StripedDiskResourceImpl) resource,
                reconnectController);

        resMap.put(entry.getKey(), reconnectableStripedDiskResource);

        fetchedStripedPhysicalResources.add(reconnectableStripedDiskResource);
      }
    }

    return Collections.unmodifiableMap(resMap);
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
  public UUID registerUsageListener(float threshold,
                                    UsageEventType usageEventType,
                                    Consumer<? super ClusteredUsageEvent> consumer) {
    // Uses the controller's without-retry variant, unlike the usage reads above.
    return reconnectController.withConnectionClosedHandlingWithoutRetry(()
                                   -> getDelegate()
                                   .registerUsageListener(threshold, usageEventType, consumer));
  }

  @Override
  public void deRegisterUsageListener(UUID listenerUuid) throws IllegalArgumentException {
    // The lambda returns null only because the controller call expects a result.
    reconnectController.withConnectionClosedHandlingWithoutRetry(()
                            -> { getDelegate()
                            .deRegisterUsageListener(listenerUuid);
                            return null; });
  }
}
