/*
 * Request that carries a listener UUID, a float threshold, a usage event type and a resource type,
 * and converts them to and from runnel. struct lays out the four fields at indices 10 to 40,
 * encode writes them by name, and decode reads them by name and rebuilds the message. The field
 * names and the two shared enum mappings must agree across these three methods for a round trip to
 * work.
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
import com.symelia.store.usage.UsageEventType;

import java.util.UUID;

import org.terracotta.runnel.Struct;
import org.terracotta.runnel.decoding.Enm;

public class AddUsageListenerMessage extends UniversalMessage {
  private final UUID uuid;
  private final UsageEventType usageEventType;
  /**
   * Stored as a float but sent as a 64-bit float; widening a float to a double is exact, so the
   * round trip keeps the value.
   */
  private final float threshold;
  private final Type resourceType;

  public AddUsageListenerMessage(UUID uuid, float threshold, UsageEventType usageEventType,
                                 Type resourceType) {
    this.uuid = uuid;
    this.threshold = threshold;
    this.usageEventType = usageEventType;
    this.resourceType = resourceType;
  }

  public UUID getUuid() {
    return uuid;
  }

  public UsageEventType getUsageEventType() {
    return usageEventType;
  }

  public float getThreshold() {
    return threshold;
  }

  public Type getResourceType() {
    return resourceType;
  }

  @Override
  public DatasetOperationMessageType getType() {
    return DatasetOperationMessageType.ADD_USAGE_LISTENER_MESSAGE;
  }

  public static Struct struct(DatasetStructBuilder datasetStructBuilder) {
    datasetStructBuilder.uuid("uuid", 10);
    datasetStructBuilder.fp64("threshold", 20);
    datasetStructBuilder.enm("usageEventType", 30, StoreStructures.USAGE_EVENT_TYPE_ENUM_MAPPING);
    datasetStructBuilder.enm("resourceType", 40, StoreStructures.RESOURCE_TYPE_ENUM_MAPPING);

    return datasetStructBuilder.build();
  }

  public static void encode(DatasetStructEncoder datasetStructEncoder, DatasetOperationMessage datasetOperationMessage) {
    AddUsageListenerMessage addUsageListenerMessage = (AddUsageListenerMessage) datasetOperationMessage;
    datasetStructEncoder.uuid("uuid", addUsageListenerMessage.uuid);
    datasetStructEncoder.fp64("threshold", addUsageListenerMessage.threshold);
    datasetStructEncoder.enm("usageEventType", addUsageListenerMessage.usageEventType);
    datasetStructEncoder.enm("resourceType", addUsageListenerMessage.resourceType);
  }

  public static DatasetOperationMessage decode(DatasetStructDecoder datasetStructDecoder) {
    UUID uuid = datasetStructDecoder.uuid("uuid");
    // The decoded 64-bit value is narrowed back with floatValue; since encode widened a float, for
    // example 0.8f, the narrowing gives back exactly 0.8f.
    float threshold = datasetStructDecoder.fp64("threshold").floatValue();
    Enm<UsageEventType> usageEventType = datasetStructDecoder.enm("usageEventType");
    Enm<Type> resourceType = datasetStructDecoder.enm("resourceType");

    // The constructor takes threshold before usageEventType, unlike the order of the fields on the
    // wire.
    return new AddUsageListenerMessage(uuid, threshold, usageEventType.get(), resourceType.get());
  }
}
