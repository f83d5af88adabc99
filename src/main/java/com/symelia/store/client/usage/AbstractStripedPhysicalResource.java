/*
 * Holds the state shared by each per-server stripe of a physical resource: the message sender for
 * remote metric requests, the supplier that says whether the owning dataset is closed, the client
 * id, the server identity, and the wrapped resource whose identifier and type are passed straight
 * through.
 */
package com.symelia.store.client.usage;

import com.symelia.store.StoreRuntimeException;
import com.symelia.store.client.message.MessageSender;
import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.usage.Resource;
import com.symelia.store.usage.Type;

import java.util.UUID;
import java.util.function.BooleanSupplier;

public abstract class AbstractStripedPhysicalResource implements StripedPhysicalResource {

  protected final MessageSender messageSender;
  /**
   * Read afresh on every check rather than captured once, so closing the owning dataset after
   * construction makes later calls fail.
   */
  protected final BooleanSupplier closed;
  protected final UUID stableClientId;
  private final ServerInfo serverInfo;
  private final Resource resource;

  public AbstractStripedPhysicalResource(MessageSender messageSender, BooleanSupplier parentClosed,
                                         UUID stableClientId,
                                         ServerInfo serverInfo,
                                         Resource resource) {
    this.messageSender = messageSender;
    this.closed = parentClosed;
    this.stableClientId = stableClientId;
    this.serverInfo = serverInfo;
    this.resource = resource;
  }

  @Override
  public ServerInfo getServerInfo() {
    return serverInfo;
  }

  /**
   * Subclasses call this before each remote request, so use after close fails with
   * StoreRuntimeException before any message is sent.
   */
  protected void checkIfClosed() {
    if (this.closed.getAsBoolean()) {
      throw new StoreRuntimeException("Attempt to use Resource after Dataset closed");
    }
  }

  @Override
  public String getIdentifier() {
    return resource.getIdentifier();
  }

  @Override
  public Type getType() {
    return resource.getType();
  }
}
