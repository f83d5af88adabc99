package com.symelia.store.client.usage;

import com.symelia.store.usage.PhysicalUsageEvent;
import com.symelia.store.usage.UsageEvent;

/**
 * Occupancy is that of the stripe event that fired it.
 */
public interface ClusteredUsageEvent extends UsageEvent {

  /**
   * Gets the PhysicalUsageEvent which triggered the aggregated call back
   *
   * @return the PhysicalUsageEvent
   */
  PhysicalUsageEvent getTriggerEvent();
}
