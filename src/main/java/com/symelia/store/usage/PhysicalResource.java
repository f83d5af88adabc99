package com.symelia.store.usage;

/**
 * Defines the access to a sized resource for which allocation to a consumer
 * indicates a use of that sized resource.
 */
public interface PhysicalResource extends SizedResource<PhysicalUsageEvent> {

  /**
   * Retrieves the amount of the resource that has been used by consumers.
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
