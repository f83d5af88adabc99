/*
 * Carries the single boolean outcome of a predicated update and converts it to and from the runnel
 * wire format. struct declares an "updated" field at index 20, encode writes the flag under that
 * name, and decode builds a new instance from it, so the name must stay identical across the three
 * static methods.
 */
package com.symelia.store.common.messages.crud;

import com.symelia.store.common.messages.DatasetEntityResponse;
import com.symelia.store.common.messages.DatasetEntityResponseType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;

import org.terracotta.runnel.Struct;

public class PredicatedUpdateRecordSimplifiedResponse extends DatasetEntityResponse {

  private final boolean updated;

  public PredicatedUpdateRecordSimplifiedResponse(boolean updated) {
    this.updated = updated;
  }

  @Override
  public DatasetEntityResponseType getType() {
    return DatasetEntityResponseType.PREDICATED_UPDATE_RECORD_SIMPLIFIED_RESPONSE;
  }

  public boolean isUpdated() {
    return updated;
  }

  public static Struct struct(DatasetStructBuilder structBuilder) {
    return structBuilder.bool("updated", 20)
        .build();
  }

  public static void encode(DatasetStructEncoder encoder, DatasetEntityResponse message) {
    // The cast throws ClassCastException for any other response, so only instances of this class
    // may be passed in.
    PredicatedUpdateRecordSimplifiedResponse simplifiedResponse = (PredicatedUpdateRecordSimplifiedResponse)message;
    encoder.bool("updated", simplifiedResponse.isUpdated());
  }

  public static PredicatedUpdateRecordSimplifiedResponse decode(DatasetStructDecoder decoder) {
    boolean updated = decoder.bool("updated");
    return new PredicatedUpdateRecordSimplifiedResponse(updated);
  }
}
