package com.symelia.store.configuration;

public interface DiskDurability {
  /**
   * The disk durability type.
   */
  DiskDurabilityEnum getDurabilityEnum();

  /**
   * Merge two disk durability instances conservatively.
   *
   * @param diskDurability the other instance
   * @return a merged disk durability instance
   */
  DiskDurability mergeConservatively(DiskDurability diskDurability);

  /**
   * EVERY_MUTATION gives the strongest guarantee and EVENTUAL the weakest. The enum carries no
   * interval, so TIMED's period must be held by the implementation.
   */
  enum DiskDurabilityEnum {
    /**
     * The data flushing to disk due to any mutation operation.
     */
    EVERY_MUTATION,
    /**
     * The data flushing to disk at specified time/unit.
     */
    TIMED,
    /**
     * The data flushing based on eventual durability.
     * <p>
     * Durability is done in the background. Concurrent to the operation and
     * eventually performed.
     * No guarantee on when the data will be durable.
     */
    EVENTUAL
  }
}
