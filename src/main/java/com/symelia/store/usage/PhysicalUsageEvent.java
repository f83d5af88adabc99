package com.symelia.store.usage;

/**
 * Usage event with absolute byte counts. DiskUsageService derives occupancy as used / total.
 */
public interface PhysicalUsageEvent extends UsageEvent{

  /**
   * Retrieves the amount of the resource that has been used by consumers, as of
   * the time of this event's creation.
   *
   * @return the amount of the resource that has been used by consumers, in bytes;
   *      may be less than or greater than {@link #getTotal()}
   */
  long getUsed();

  /**
   * Retrieves the total amount of the resource that is available for use by consumers.
   *
   * @return the total amount of resource, in bytes
   */
  long getTotal();

  /**
   * Retrieves the resource currently remaining.
   *
   * @return the amount of resource remaining, in bytes; this value will be either
   *      zero (0) or positive
   */
  long getAvailable();

}
