/*
 * Presents one logical resource spread across servers as a single resource keyed by server.
 * Occupancy is the highest occupancy among the stripes. Each usage listener is wrapped in one
 * AggregatedListener, recorded under a fresh random UUID and handed to every stripe;
 * deregistration and reRegister walk the same stripes. Every stripe value must be a
 * StripedPhysicalResource or the casts throw ClassCastException.
 */
package com.symelia.store.client.usage;

import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.Resource;
import com.symelia.store.usage.Type;
import com.symelia.store.usage.UsageEventType;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class ClusteredResourceImpl implements ClusteredResource {

  private final Map<ServerInfo, Resource> map;
  private final String resIdentifier;
  private final Type type;

  private final Map<UUID, AggregatedListener> listenerMap = new ConcurrentHashMap<>();

  public ClusteredResourceImpl(Map<ServerInfo, Resource> stripedResource,
                               Type type,
                               String resIdentifier) {
    // A read-only view of the given map, returned as is by getComponents so callers cannot change
    // the stripes through it.
    this.map = Collections.unmodifiableMap(stripedResource);
    this.type = type;
    this.resIdentifier = resIdentifier;
  }

  @Override
  public float getOccupancy() {
    // Each stripe's getOccupancy makes its own remote requests; stripes at 0.25 and 0.6 give 0.6.
    // An empty map makes get() throw NoSuchElementException.
    return map.values().stream().map(resource -> ((StripedPhysicalResource)resource).getOccupancy())
                      .max(Float::compare).get();
  }

  @Override
  public Map<ServerInfo, Resource> getComponents() {
    return map;
  }

  @Override
  public String getIdentifier() {
    return this.resIdentifier;
  }

  @Override
  public Type getType() {
   return this.type;
  }

  @Override
  public UUID registerUsageListener(float threshold, UsageEventType usageEventType,
                                    Consumer<? super ClusteredUsageEvent> consumer) {
    UUID uuid = UUID.randomUUID();
    AggregatedListener aggregatedListener = new AggregatedListener(uuid, threshold, usageEventType, type, consumer);
    listenerMap.put(uuid, aggregatedListener);
    // The same AggregatedListener instance goes to every stripe, so responses from all stripes
    // update one pair of rising and falling sets.
    for (Resource resource : map.values()) {
     StripedPhysicalResource stripedPhysicalResource = (StripedPhysicalResource) resource;
      stripedPhysicalResource.registerAggregatedListener(aggregatedListener);
    }
    return uuid;
  }

  @Override
  public void deRegisterUsageListener(UUID listenerUuid) {
    // An unknown or already removed UUID throws before any stripe is contacted.
    if (!listenerMap.containsKey(listenerUuid)) {
      throw new IllegalArgumentException("Incorrect listenerUUID: " + listenerUuid + " provided for deregistration");
    }
    AggregatedListener aggregatedListener = listenerMap.remove(listenerUuid);
    for (Resource resource : map.values()) {
      StripedPhysicalResource stripedPhysicalResource = (StripedPhysicalResource) resource;
      stripedPhysicalResource.deRegisterAggregatedListener(aggregatedListener);
    }
  }

  public Map<UUID, AggregatedListener> getListenerMap() {
    return Collections.unmodifiableMap(listenerMap);
  }

  /**
   * Re-registers an existing AggregatedListener with this resource and all its stripes.
   */
  public void reRegister(AggregatedListener aggregatedListener) {
    // Keeps the listener's existing UUID and replaces any entry stored under it, so a UUID
    // returned earlier by registerUsageListener still deregisters it.
    listenerMap.put(aggregatedListener.getUuid(), aggregatedListener);
    for (Resource resource : map.values()) {
      StripedPhysicalResource stripedPhysicalResource = (StripedPhysicalResource) resource;
      stripedPhysicalResource.registerAggregatedListener(aggregatedListener);
    }

  }
}
