/*
 * Off-heap variant of the reconnectable striped resource that adds an own-usage read through the
 * connection-closed handling.
 */
package com.symelia.store.client.reconnectable;

import com.symelia.store.client.usage.StripedOffHeapResourceImpl;
import com.symelia.store.usage.OffHeapResource;

public class ReconnectableStripedOffHeapResource extends AbstractReconnectableStripedResource
    implements OffHeapResource {
  public ReconnectableStripedOffHeapResource(StripedOffHeapResourceImpl stripedOffHeapResource,
                                             ReconnectController reconnectController) {
    super(stripedOffHeapResource, reconnectController);
  }

  @Override
  public long getOwnUsage() {
    // The current delegate is cast on each call, so a swap must supply a
    // StripedOffHeapResourceImpl, or this throws ClassCastException.
    return reconnectController.withConnectionClosedHandling(()
                                   -> ((StripedOffHeapResourceImpl) getDelegate()).getOwnUsage());
  }
}
