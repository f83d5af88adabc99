/*
 * Reports off-heap usage for one server stripe, including this dataset's own share, by sending a
 * metric request per value and blocking for the reply. Listener registration is passed to the
 * dataset entity. Every call first checks that the owning dataset is still open.
 */
package com.symelia.store.client.usage;

import com.symelia.store.client.VoltronDatasetEntity;
import com.symelia.store.client.message.MessageSender;
import com.symelia.store.common.messages.usage.ResourceMetricMessage;
import com.symelia.store.common.messages.usage.ResourceMetricResponse;
import com.symelia.store.common.messages.usage.ResourceMetricType;
import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.CoreType;
import com.symelia.store.usage.OffHeapResource;
import com.symelia.store.usage.Resource;

import java.util.UUID;
import java.util.function.BooleanSupplier;

public class StripedOffHeapResourceImpl extends AbstractStripedPhysicalResource implements OffHeapResource {

  private final VoltronDatasetEntity<?> entity;

  public StripedOffHeapResourceImpl(VoltronDatasetEntity<?> entity, MessageSender messageSender,
                                    BooleanSupplier parentClosed,
                                    UUID stableClientId,
                                    ServerInfo serverInfo,
                                    Resource resource) {
    super(messageSender, parentClosed, stableClientId, serverInfo, resource);
    this.entity = entity;
  }

  @Override
  public long getOwnUsage() {
    checkIfClosed();
    // OWNUSAGE is requested under the OFFHEAP core type; the blocking reply is cast to
    // ResourceMetricResponse and a different reply type throws ClassCastException.
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.OFFHEAP, ResourceMetricType.OWNUSAGE));
    return response.getValue();
  }

  @Override
  public long getUsed() {
    checkIfClosed();
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.OFFHEAP, ResourceMetricType.USED));
    return response.getValue();
  }

  @Override
  public long getTotal() {
    checkIfClosed();
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.OFFHEAP, ResourceMetricType.TOTAL));
    return response.getValue();
  }

  @Override
  public long getAvailable() {
    checkIfClosed();
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.OFFHEAP, ResourceMetricType.AVAILABLE));
    return response.getValue();
  }

  @Override
  public float getOccupancy() {
    // Two separate blocking requests, each running the closed check again.
    long used = getUsed();
    long total = getTotal();
    // Multiplying by 1.0f keeps the quotient fractional: used 300 over total 1200 gives 0.25
    // rather than integer 0. A zero total gives NaN for zero used and Infinity for positive used.
    return used / (total * 1.0f);
  }

  @Override
  public void registerAggregatedListener(AggregatedListener aggregatedListener) {
    checkIfClosed();
    // Closed check first, then the entity does the registration; this stripe's own sender is not
    // used here.
    this.entity.registerAggregatedListener(aggregatedListener);
  }

  @Override
  public void deRegisterAggregatedListener(AggregatedListener aggregatedListener) {
    checkIfClosed();
    this.entity.deRegisterAggregatedListener(aggregatedListener);
  }
}
