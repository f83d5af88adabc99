/*
 * Base for dataset operation messages addressed to one stream, whose UUID is set once by
 * subclasses through the protected constructor.
 */
package com.symelia.store.common.messages.stream;

import com.symelia.store.common.messages.DatasetOperationMessage;

import java.util.UUID;

public abstract class PipelineProcessorMessage extends DatasetOperationMessage {
  private final UUID streamId;

  protected PipelineProcessorMessage(UUID streamId) {
    this.streamId = streamId;
  }

  public UUID getStreamId() {
    return streamId;
  }
}
