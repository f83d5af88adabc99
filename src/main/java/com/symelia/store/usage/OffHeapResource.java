package com.symelia.store.usage;

/**
 * {@link PhysicalResource} for off-heap resources.
 */
public interface OffHeapResource extends PhysicalResource {

  /**
   * Retrieves the overall off-heap resource on this Terracotta node.
   *
   * @return the overall off-heap resource on this Terracotta node, in bytes
   */
  @Override
  long getTotal();

  /**
   * Retrieves the off-heap resource on this Terracotta node that are allocated/reserved for Terracotta usage.
   *
   * @return the off-heap resource on this Terracotta node that are allocated/reserved for Terracotta usage, in bytes
   */
  long getOwnUsage();

}
