package com.symelia.store.client.usage;

import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.Resource;
import com.symelia.store.usage.SizedResource;

import java.util.Map;

public interface ClusteredResource extends SizedResource<ClusteredUsageEvent> {

  /**
   * Returns the max. occupancy of all StripedPhysicalResource
   * */
  @Override
  public float getOccupancy();

  /**
   * Returns the StripedPhysicalResources
   * @return Map of type {@code ServerInfo} and {@code Resource}
   */
  public Map<ServerInfo, Resource> getComponents();
}
