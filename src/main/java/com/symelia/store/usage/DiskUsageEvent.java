package com.symelia.store.usage;

/**
 * Disk usage event that also says in which direction the threshold was crossed.
 */
public interface DiskUsageEvent extends PhysicalUsageEvent {
  /**
   * Returns the {@code UsageEventType} applicable for this event.
   *
   * @return the {@code UsageEventType} applicable for this event, one of {@code RISING} or {@code FALLING}
   */
  UsageEventType getEventType();
}
