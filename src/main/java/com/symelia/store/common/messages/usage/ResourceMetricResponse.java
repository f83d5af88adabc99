/*
 * Carries one long metric value as a dataset entity response and converts it to and from a runnel
 * struct. struct declares an int64 field named "value" with index 10 and builds the struct. encode
 * writes that field from the response, and decode reads it back into a new instance, so all three
 * must use the same field name.
 */
package com.symelia.store.common.messages.usage;

import com.symelia.store.common.messages.DatasetEntityResponse;
import com.symelia.store.common.messages.DatasetEntityResponseType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;

import org.terracotta.runnel.Struct;

public class ResourceMetricResponse extends DatasetEntityResponse {

  protected long value;

  public ResourceMetricResponse(long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }

  public static Struct struct(DatasetStructBuilder datasetStructBuilder) {
    datasetStructBuilder.int64("value", 10);
    return datasetStructBuilder.build();
  }
  @Override
  public DatasetEntityResponseType getType() {
    return DatasetEntityResponseType.RESOURCE_METRIC_RESPONSE;
  }

  public static void encode(DatasetStructEncoder datasetStructEncoder, DatasetEntityResponse datasetEntityResponse) {
    // The cast throws ClassCastException if it is given any other response subtype.
    ResourceMetricResponse resourceMetricResponse = (ResourceMetricResponse) datasetEntityResponse;
    datasetStructEncoder.int64("value", resourceMetricResponse.value);
  }

  public static DatasetEntityResponse decode(DatasetStructDecoder datasetStructDecoder) {
    return new ResourceMetricResponse(datasetStructDecoder.int64("value"));
  }
}
