/*
 * Reports disk usage for one server stripe by sending a metric request per value and blocking for
 * the reply, and hands listener registration to the dataset entity. Every call first checks that
 * the owning dataset is still open.
 */
package com.symelia.store.client.usage;

import com.symelia.store.client.VoltronDatasetEntity;
import com.symelia.store.client.message.MessageSender;
import com.symelia.store.common.messages.usage.ResourceMetricMessage;
import com.symelia.store.common.messages.usage.ResourceMetricResponse;
import com.symelia.store.common.messages.usage.ResourceMetricType;
import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.CoreType;
import com.symelia.store.usage.DiskResource;
import com.symelia.store.usage.Resource;

import java.util.UUID;
import java.util.function.BooleanSupplier;

public class StripedDiskResourceImpl extends AbstractStripedPhysicalResource implements DiskResource {

  private final VoltronDatasetEntity<?> entity;

  public StripedDiskResourceImpl(VoltronDatasetEntity<?> entity, MessageSender messageSender,
                                 BooleanSupplier parentClosed, UUID stableClientId, ServerInfo serverInfo, Resource resource) {
    super(messageSender, parentClosed, stableClientId, serverInfo, resource);
    this.entity = entity;
  }

  @Override
  public long getUsed() {
    checkIfClosed();
    // Blocking round trip; the reply is cast to ResourceMetricResponse, so any other reply type
    // throws ClassCastException.
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.DISK, ResourceMetricType.USED));
    return response.getValue();
  }

  @Override
  public long getTotal() {
    checkIfClosed();
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.DISK, ResourceMetricType.TOTAL));
    return response.getValue();
  }

  @Override
  public long getTCUsage() {
    checkIfClosed();
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.DISK, ResourceMetricType.TC_USAGE));
    return response.getValue();
  }

  @Override
  public long getAvailable() {
    checkIfClosed();
    ResourceMetricResponse response = (ResourceMetricResponse) this.messageSender.sendMessageAwaitResponse(new ResourceMetricMessage(CoreType.DISK, ResourceMetricType.AVAILABLE));
    return response.getValue();
  }

  @Override
  public float getOccupancy () {
    // Used and total come from two separate requests, each with its own closed check.
    long used = getUsed();
    long total = getTotal();
    // The 1.0f factor forces float division: used 250 and total 1000 give 0.25, where long
    // division would give 0. A total of 0 yields NaN when used is 0 and Infinity when used is
    // positive.
    return used / (total * 1.0f);
  }


  @Override
  public void registerAggregatedListener(AggregatedListener aggregatedListener) {
    checkIfClosed();
    // Goes through the dataset entity, not this stripe's sender; after close it throws before
    // reaching the entity.
    this.entity.registerAggregatedListener(aggregatedListener);
  }

  @Override
  public void deRegisterAggregatedListener(AggregatedListener aggregatedListener) {
    checkIfClosed();
    this.entity.deRegisterAggregatedListener(aggregatedListener);
  }
}
