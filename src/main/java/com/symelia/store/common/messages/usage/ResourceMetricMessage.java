/*
 * Request pairing a core resource type with a metric kind, converted to and from runnel. struct
 * declares both as enums, at indices 10 and 20. The first uses the shared resource type mapping
 * and the second uses this class's own mapping. encode writes both by name, and decode reads both
 * and rebuilds the message.
 */
package com.symelia.store.common.messages.usage;

import com.symelia.store.common.messages.DatasetOperationMessage;
import com.symelia.store.common.messages.DatasetOperationMessageType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;
import com.symelia.store.common.messages.StoreStructures;
import com.symelia.store.common.messages.UniversalMessage;
import com.symelia.store.usage.CoreType;

import org.terracotta.runnel.EnumMapping;
import org.terracotta.runnel.EnumMappingBuilder;
import org.terracotta.runnel.Struct;
import org.terracotta.runnel.decoding.Enm;

public class ResourceMetricMessage extends UniversalMessage {
  private final CoreType resourceType;
  private final ResourceMetricType resourceMetricType;

  public ResourceMetricMessage(CoreType resourceType, ResourceMetricType resourceMetricType) {
    this.resourceType = resourceType;
    this.resourceMetricType = resourceMetricType;
  }

  public CoreType getResourceType() {
    return resourceType;
  }

  public ResourceMetricType getResourceMetricType() {
    return resourceMetricType;
  }

  /**
   * Fixed wire codes 0 to 4 for the five metric kinds. The numbers, not the ordinals, travel on
   * the wire, so existing codes must stay as they are, and a new kind needs a new, unused code.
   */
  private static final EnumMapping<ResourceMetricType> RESOURCE_METRIC_TYPE_ENUM_MAPPING =
          EnumMappingBuilder.newEnumMappingBuilder(ResourceMetricType.class)
                  .mapping(ResourceMetricType.USED, 0)
                  .mapping(ResourceMetricType.AVAILABLE, 1)
                  .mapping(ResourceMetricType.TOTAL, 2)
                  .mapping(ResourceMetricType.OWNUSAGE, 3)
                  .mapping(ResourceMetricType.TC_USAGE, 4)
                  .build();
  @Override
  public DatasetOperationMessageType getType() {
    return DatasetOperationMessageType.RESOURCE_METRIC_MESSAGE;
  }

  public static Struct struct(DatasetStructBuilder datasetStructBuilder) {
    datasetStructBuilder.enm("resourceType", 10, StoreStructures.RESOURCE_TYPE_ENUM_MAPPING);
    datasetStructBuilder.enm("resourceMetricType", 20, RESOURCE_METRIC_TYPE_ENUM_MAPPING);

    return datasetStructBuilder.build();
  }

  public static void encode(DatasetStructEncoder datasetStructEncoder, DatasetOperationMessage datasetOperationMessage) {
    // The cast throws ClassCastException for any other message, so only instances of this class
    // may be passed in.
    ResourceMetricMessage resourceMetricMessage = (ResourceMetricMessage) datasetOperationMessage;
    datasetStructEncoder.enm("resourceType", resourceMetricMessage.resourceType);
    datasetStructEncoder.enm("resourceMetricType", resourceMetricMessage.resourceMetricType);
  }

  public static DatasetOperationMessage decode(DatasetStructDecoder datasetStructDecoder) {
    Enm<CoreType> resourceType = datasetStructDecoder.enm("resourceType");
    Enm<ResourceMetricType> resourceMetricType = datasetStructDecoder.enm("resourceMetricType");
    // Both values arrive wrapped in Enm, and get() unwraps each one for the constructor.
    return new ResourceMetricMessage(resourceType.get(), resourceMetricType.get());
  }
}
