/*
 * Wraps the physical usage event that triggered a clustered callback; the reported occupancy is
 * that one stripe's value, not an aggregate.
 */
package com.symelia.store.client.usage;

import com.symelia.store.usage.PhysicalUsageEvent;

public class ClusteredUsageEventImpl implements ClusteredUsageEvent {

  private final PhysicalUsageEvent physicalUsageEvent;

  public ClusteredUsageEventImpl(PhysicalUsageEvent physicalUsageEvent) {
    this.physicalUsageEvent = physicalUsageEvent;
  }

  @Override
  public PhysicalUsageEvent getTriggerEvent() {
    return this.physicalUsageEvent;
  }

  @Override
  public float getOccupancy() {
    return this.physicalUsageEvent.getOccupancy();
  }
}
