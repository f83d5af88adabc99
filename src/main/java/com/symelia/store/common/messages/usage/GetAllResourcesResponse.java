/*
 * Reply holding server details and a read-only collection of resources, with runnel conversion.
 * struct flattens ServerInfo into three top-level fields (uuid, node name, port) and adds an array
 * of small structs, each holding a resource type and an identifier. encode writes that shape.
 * decode rebuilds a ServerInfo and an ArrayList of anonymous Resource objects, then passes both
 * through the constructor, which wraps the list.
 */
package com.symelia.store.common.messages.usage;

import com.symelia.store.common.messages.DatasetEntityResponse;
import com.symelia.store.common.messages.DatasetEntityResponseType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;
import com.symelia.store.common.messages.StoreStructures;
import com.symelia.store.usage.CoreType;
import com.symelia.store.usage.Resource;
import com.symelia.store.usage.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

import org.terracotta.runnel.Struct;
import org.terracotta.runnel.StructBuilder;
import org.terracotta.runnel.decoding.Enm;
import org.terracotta.runnel.decoding.StructArrayDecoder;
import org.terracotta.runnel.decoding.StructDecoder;

public class GetAllResourcesResponse extends DatasetEntityResponse {

  private ServerInfo serverInfo;
  private Collection<Resource> resources;

  public GetAllResourcesResponse(ServerInfo serverInfo, Collection<Resource> resources) {
    this.serverInfo = serverInfo;
    // The collection is wrapped, not copied, so changes made later through the caller's reference
    // still show through this view.
    this.resources = Collections.unmodifiableCollection(resources);
  }

  public ServerInfo getServerInfo() {
    return serverInfo;
  }

  public Collection<Resource> getResources() {
    return resources;
  }

  @Override
  public DatasetEntityResponseType getType() {
    return DatasetEntityResponseType.GET_ALL_RESOURCES_RESPONSE;
  }

  /**
   * Layout of one entry in the resource array: the type at index 10 through the shared mapping,
   * and the identifier string at index 20.
   */
  private static final Struct resourceStruct = StructBuilder.newStructBuilder()
    .enm("resourceType", 10, StoreStructures.RESOURCE_TYPE_ENUM_MAPPING)
    .string("resourceIdentifier", 20)
    .build();

  public static Struct struct(DatasetStructBuilder structBuilder) {
    structBuilder.uuid("serverUuid", 10);
    structBuilder.string("nodeName", 20);
    structBuilder.int32("port", 30);
    // Index 40 holds a repeated field built from resourceStruct, so each resource becomes one
    // array element.
    structBuilder.getUnderlying().structs("resourceStruct", 40, resourceStruct);
    return structBuilder.build();
  }

  public static void encode(DatasetStructEncoder encoder, DatasetEntityResponse message) {
    GetAllResourcesResponse allResourcesResponse = (GetAllResourcesResponse)message;
    ServerInfo serverInfo = allResourcesResponse.serverInfo;
    encoder.uuid("serverUuid", serverInfo.getServerUuid());
    encoder.string("nodeName", serverInfo.getNodeName());
    encoder.int32("port", serverInfo.getPort());
    // Each resource's type is cast to CoreType, the enum that decode reads back, so a Resource
    // with any other Type implementation throws ClassCastException here.
    encoder.structs("resourceStruct", allResourcesResponse.resources, (e, resource) -> e
      .enm("resourceType", (CoreType) resource.getType())
      .string("resourceIdentifier", resource.getIdentifier()));
  }

  public static DatasetEntityResponse decode(DatasetStructDecoder decoder) {
    UUID uuid = decoder.uuid("serverUuid");
    String nodeName = decoder.string("nodeName");
    int port = decoder.int32("port");

    ServerInfo serverInfo = new ServerInfo(uuid, nodeName, port);

    StructArrayDecoder<? extends StructDecoder<?>> resourceDecoder = decoder.getUnderlying().structs("resourceStruct");
    Collection<Resource> collection = new ArrayList<>();
    // length() gives the entry count and next() advances one entry, so calling next exactly once
    // per pass keeps the index and the decoder in step.
    for(int i = 0; i < resourceDecoder.length(); i++) {
      StructDecoder<? extends StructArrayDecoder<? extends StructDecoder<?>>> resource = resourceDecoder.next();
      Enm<CoreType> type = resource.enm("resourceType");
      String identifier = resource.string("resourceIdentifier");
      // The anonymous Resource captures the decoded values, and getType calls type.get() on each
      // call rather than once.
      collection.add(new Resource() {
        @Override
        public String getIdentifier() {
          return identifier;
        }

        @Override
        public Type getType() {
          return type.get();
        }
      });
    }
    return new GetAllResourcesResponse(serverInfo, collection);
  }
}
