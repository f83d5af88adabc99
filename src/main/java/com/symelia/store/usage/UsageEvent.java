package com.symelia.store.usage;

/**
 * Defines an event that is consumed by a {@link java.util.function.Consumer Consumer}
 * instance registered with a {@code SizedResource} instance using
 * {@link SizedResource#registerUsageListener(float, UsageEventType, java.util.function.Consumer)}.
 */
public interface UsageEvent {

  /**
   * Retrieves the occupancy of the observed resource as of this event, as provided
   * by {@link SizedResource#getOccupancy()}.  The value is a proportion ranging
   * from 0.0 to 1.0 inclusive.
   *
   * @return the occupancy of the observed resource
   */
  float getOccupancy();
}
