/*
 * Records a file store's used, available and total byte counts and the occupancy computed from
 * them. It also stores the direction of the threshold crossing that was given when the event was
 * created.
 */
package com.symelia.store.usage;

/**
 * A disk usage event: a snapshot of a file store's use, whose occupancy is used / total, and the
 * direction in which it crossed a listener's threshold.
 */
public class DiskUsageEventImpl extends PhysicalUsageEventImpl implements DiskUsageEvent {

  private final UsageEventType eventType;

  public DiskUsageEventImpl(long used, long available, long total, UsageEventType eventType) {
    // The casts to float avoid integer division. For example, 250 used of 1000 total gives 0.25
    // rather than 0. A total of 0 gives NaN or Infinity instead of throwing.
    super(used, total, available, (float) used / (float) total);
    this.eventType = eventType;
  }

  @Override
  public UsageEventType getEventType() {
    return eventType;
  }
}
