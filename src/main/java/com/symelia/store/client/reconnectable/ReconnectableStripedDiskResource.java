/*
 * Disk variant of the reconnectable striped resource. getTCUsage casts the current delegate to
 * StripedDiskResourceImpl, so a swap must keep supplying a disk resource or the cast fails.
 */
package com.symelia.store.client.reconnectable;

import com.symelia.store.client.usage.StripedDiskResourceImpl;
import com.symelia.store.usage.DiskResource;

public class ReconnectableStripedDiskResource extends AbstractReconnectableStripedResource
    implements DiskResource {
  public ReconnectableStripedDiskResource(StripedDiskResourceImpl delegate, ReconnectController reconnectController) {
    super(delegate, reconnectController);
  }

  @Override
  public long getTCUsage()  {
    return reconnectController.withConnectionClosedHandling(()
                                   -> ((StripedDiskResourceImpl) getDelegate()).getTCUsage());
  }
}
