package com.symelia.store.usage;

/**
 * {@link PhysicalResource} for disk resources.
 */
public interface DiskResource extends PhysicalResource {

  /**
   * Retrieves the overall disk resource on this Terracotta node.
   *
   * @return the overall disk resource on this Terracotta node, in bytes
   */
  @Override
  long getTotal();

  /**
   * Retrieves the disk resource on this Terracotta node that are allocated/reserved for Terracotta usage.
   *
   * @return the disk resource on this Terracotta node that are allocated/reserved for Terracotta usage, in bytes
   */
  long getTCUsage();

}
