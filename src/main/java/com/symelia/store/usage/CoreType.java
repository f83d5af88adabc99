package com.symelia.store.usage;

/**
 * Identifies the common storage tiers.
 *
 * <p>The following storage tiers are defined in this enumeration:
 * <ul>
 *   <li>{@link #OFFHEAP} -- off-heap storage area that is separate from the
 *         heap available to the JVM</li>
 *   <li>{@link #DISK} -- disk-based storage area</li>
 * </ul>
 */
public enum CoreType implements Type {
  /**
   * Storage tier for off-heap resources.
   */
  OFFHEAP,

  /**
   * Storage tier for disk resources.
   */
  DISK;
}
