/*
 * Request naming a usage listener by UUID together with a resource type, converted to and from
 * runnel. struct declares the uuid at index 10 and the resource type at index 20 through the
 * shared resource type mapping. encode writes the two fields by name, and decode reads them back
 * into a new message. The name strings and the mapping must match in all three methods for a round
 * trip.
 */
package com.symelia.store.common.messages.usage;

import com.symelia.store.common.messages.DatasetOperationMessage;
import com.symelia.store.common.messages.DatasetOperationMessageType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;
import com.symelia.store.common.messages.StoreStructures;
import com.symelia.store.common.messages.UniversalMessage;
import com.symelia.store.usage.Type;

import java.util.UUID;

import org.terracotta.runnel.Struct;
import org.terracotta.runnel.decoding.Enm;

public class DeleteUsageListenerMessage extends UniversalMessage {
  private final UUID uuid;
  private final Type resourceType;

  public DeleteUsageListenerMessage(UUID uuid, Type resourceType) {
    this.uuid = uuid;
    this.resourceType = resourceType;
  }

  public UUID getUuid() {
    return uuid;
  }

  public Type getResourceType() {
    return resourceType;
  }

  @Override
  public DatasetOperationMessageType getType() {
    return DatasetOperationMessageType.DELETE_USAGE_LISTENER_MESSAGE;
  }

  public static Struct struct(DatasetStructBuilder datasetStructBuilder) {
    datasetStructBuilder.uuid("uuid", 10);
    datasetStructBuilder.enm("resourceType", 20, StoreStructures.RESOURCE_TYPE_ENUM_MAPPING);

    return datasetStructBuilder.build();
  }

  public static void encode(DatasetStructEncoder datasetStructEncoder, DatasetOperationMessage datasetOperationMessage) {
    // The cast throws ClassCastException for any other message type, so only instances of this
    // class may be passed in.
    DeleteUsageListenerMessage deleteUsageListenerMessage = (DeleteUsageListenerMessage) datasetOperationMessage;
    datasetStructEncoder.uuid("uuid", deleteUsageListenerMessage.uuid);
    datasetStructEncoder.enm("resourceType", deleteUsageListenerMessage.resourceType);
  }

  public static DatasetOperationMessage decode(DatasetStructDecoder datasetStructDecoder) {
    UUID uuid = datasetStructDecoder.uuid("uuid");
    Enm<Type> resourceType = datasetStructDecoder.enm("resourceType");

    // get() unwraps the enum decoded through RESOURCE_TYPE_ENUM_MAPPING into the store's usage
    // Type.
    return new DeleteUsageListenerMessage(uuid, resourceType.get());
  }
}
