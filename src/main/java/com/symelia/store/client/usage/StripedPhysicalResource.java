package com.symelia.store.client.usage;

import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.PhysicalResource;

public interface StripedPhysicalResource extends PhysicalResource {

  /**
   * Gets the ServerInfo of the server which returned the PhysicalResource
   * @return the ServerInfo
   */
  ServerInfo getServerInfo();

  /**
   * Defaults do nothing, so resources that don't override them accept listeners but never deliver
   * events.
   */
  default void registerAggregatedListener(AggregatedListener aggregatedListener) {

  }

  default void deRegisterAggregatedListener(AggregatedListener aggregatedListener) {

  }

}
