/*
 * Holds the UUID of the stream a response belongs to, fixed at construction by subclasses, which
 * add the rest of the response.
 */
package com.symelia.store.common.messages.stream;

import com.symelia.store.common.messages.DatasetEntityResponse;

import java.util.UUID;

/**
 * Base class for responses to {@link PipelineProcessorMessage}s.
 */
public abstract class PipelineProcessorResponse extends DatasetEntityResponse {
  private final UUID streamId;

  protected PipelineProcessorResponse(UUID streamId) {
    this.streamId = streamId;
  }

  public UUID getStreamId() {
    return streamId;
  }
}
