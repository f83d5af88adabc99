/*
 * Request of type GET_ALL_RESOURCES_MESSAGE that carries only the client's stable UUID, with
 * runnel struct, encode and decode helpers. The struct has a single uuid field named
 * "stableClientId" at index 10. encode writes it from the message and decode reads it into a new
 * instance, so the name must be the same in all three.
 */
package com.symelia.store.common.messages.usage;

import com.symelia.store.common.messages.DatasetOperationMessage;
import com.symelia.store.common.messages.DatasetOperationMessageType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;
import com.symelia.store.common.messages.UniversalMessage;

import java.util.UUID;

import org.terracotta.runnel.Struct;

public class GetAllResourcesMessage extends UniversalMessage {

  private final UUID stableClientId;

  public GetAllResourcesMessage(UUID stableClientId) {
    this.stableClientId = stableClientId;
  }

  public UUID getStableClientId() {
    return stableClientId;
  }

  @Override
  public DatasetOperationMessageType getType() {
    return DatasetOperationMessageType.GET_ALL_RESOURCES_MESSAGE;
  }

  public static void encode(DatasetStructEncoder encoder, DatasetOperationMessage message) {
    GetAllResourcesMessage resourcesRequest = (GetAllResourcesMessage) message;
    encoder.uuid("stableClientId", resourcesRequest.stableClientId);
  }

  public static DatasetOperationMessage decode(DatasetStructDecoder decoder) {
    UUID stableClientId = decoder.uuid("stableClientId");
    return new GetAllResourcesMessage(stableClientId);
  }

  /**
   * Although listed after encode and decode, this defines the layout both of them rely on.
   */
  public static Struct struct(DatasetStructBuilder builder) {
    builder.uuid("stableClientId", 10);
    return builder.build();
  }
}
