/*
 * Carries the single boolean outcome of an add-record request and converts it to and from the
 * runnel wire format. struct declares the layout, encode writes the flag under the name "added",
 * and decode reads that name back into a new instance, so the field name must stay the same in all
 * three static methods.
 */
package com.symelia.store.common.messages.crud;

import com.symelia.store.common.messages.DatasetEntityResponse;
import com.symelia.store.common.messages.DatasetEntityResponseType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;

import org.terracotta.runnel.Struct;

public class AddRecordSimplifiedResponse extends DatasetEntityResponse {

  private final boolean added;

  public AddRecordSimplifiedResponse(boolean added) {
    this.added = added;
  }

  public boolean isAdded() {
    return added;
  }

  @Override
  public DatasetEntityResponseType getType() {
    return DatasetEntityResponseType.ADD_RECORD_SIMPLIFIED_RESPONSE;
  }

  public static Struct struct(DatasetStructBuilder structBuilder) {
    // 20 is the field's wire index, while encode and decode refer to the field only by the name
    // "added".
    return structBuilder.bool("added", 20)
        .build();
  }

  public static void encode(DatasetStructEncoder encoder, DatasetEntityResponse message) {
    AddRecordSimplifiedResponse simplifiedResponse = (AddRecordSimplifiedResponse)message;
    encoder.bool("added", simplifiedResponse.isAdded());
  }

  public static AddRecordSimplifiedResponse decode(DatasetStructDecoder decoder) {
    boolean added = decoder.bool("added");
    return new AddRecordSimplifiedResponse(added);
  }
}
