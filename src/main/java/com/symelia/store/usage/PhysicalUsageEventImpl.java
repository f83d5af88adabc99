/*
 * Immutable snapshot of one measurement; DiskUsageService fills it per FileStore and reads
 * occupancy from it to pick rising or falling events.
 */
package com.symelia.store.usage;

public class PhysicalUsageEventImpl implements PhysicalUsageEvent {

  private final long used;
  private final long total;
  private final long available;
  private final float occupancy;

  /**
   * Order is used, total, available, occupancy; values are stored unchecked, so occupancy need not
   * equal used over total.
   */
  public PhysicalUsageEventImpl(long used, long total, long available, float occupancy) {
    this.used = used;
    this.total = total;
    this.available = available;
    this.occupancy = occupancy;
  }

  @Override
  public long getUsed() {
    return used;
  }

  @Override
  public long getTotal() {
    return total;
  }

  @Override
  public long getAvailable() {
    return available;
  }

  @Override
  public float getOccupancy() {
    return occupancy;
  }

  @Override
  public String toString() {
    return "(used= " + used + " total= " + total + " available= " + available + " occupancy= " + occupancy + ") ";
  }
}
