/*
 * Response that may or may not hold an ElementValue result, with a null field marking absence. The
 * no-arg constructor builds the empty form and the other constructor rejects null, so isPresent
 * and getReturnValue are the only views of that state. On the wire, encode leaves out the
 * "returnValue" struct when the response is empty, and decode treats a null sub-decoder for that
 * field as the empty form.
 */
package com.symelia.store.common.messages.crud;

import com.symelia.store.common.messages.DatasetEntityResponse;
import com.symelia.store.common.messages.DatasetEntityResponseType;
import com.symelia.store.common.messages.DatasetStructBuilder;
import com.symelia.store.common.messages.DatasetStructDecoder;
import com.symelia.store.common.messages.DatasetStructEncoder;
import com.symelia.store.common.messages.stream.ElementValue;
import com.symelia.store.common.messages.stream.StreamStructures;

import java.util.NoSuchElementException;
import java.util.Objects;

import org.terracotta.runnel.Struct;
import org.terracotta.runnel.decoding.StructDecoder;

import static com.symelia.store.common.messages.DatasetEntityResponseType.MAPPED_RESPONSE;
import static com.symelia.store.common.messages.stream.StreamStructures.ELEMENT_VALUE_STRUCT;
import static com.symelia.store.common.messages.stream.StreamStructures.decodeElementValue;

public class MappedResponse extends DatasetEntityResponse {

  private final ElementValue returnValue;

  public MappedResponse() {
    this.returnValue = null;
  }

  public MappedResponse(ElementValue returnValue) {
    this.returnValue = Objects.requireNonNull(returnValue, "returnValue");
  }

  @Override
  public DatasetEntityResponseType getType() {
    return MAPPED_RESPONSE;
  }

  public boolean isPresent() {
    return returnValue != null;
  }

  /**
   * Throws NoSuchElementException on the empty form, so callers should check isPresent first.
   */
  public ElementValue getReturnValue() {
    if (returnValue == null) {
      throw new NoSuchElementException("returnValue is not present");
    } else {
      return this.returnValue;
    }
  }

  public static Struct struct(DatasetStructBuilder datasetStructBuilder) {
    return datasetStructBuilder.struct("returnValue", 10, ELEMENT_VALUE_STRUCT).build();
  }

  public static void encode(DatasetStructEncoder datasetStructEncoder, DatasetEntityResponse mappedRecordResponse) {
    MappedResponse encodingMappedResponse = (MappedResponse)mappedRecordResponse;

    // Leaving the field unwritten is how absence is signalled, and decode maps the missing field
    // back to the no-arg constructor.
    if (encodingMappedResponse.returnValue != null) {
      datasetStructEncoder.getUnderlying().struct("returnValue", encodingMappedResponse.returnValue, StreamStructures::encodeElementValue);
    }
  }

  public static DatasetEntityResponse decode(DatasetStructDecoder datasetStructDecoder) {
    // A null result here means the encoded response omitted the field, which the check below turns
    // into an empty response.
    StructDecoder<? extends StructDecoder<?>> returnValueDecoder = datasetStructDecoder.getUnderlying().struct("returnValue");
    if (returnValueDecoder == null) {
      return new MappedResponse();
    } else {
      return new MappedResponse(decodeElementValue(returnValueDecoder));
    }
  }

}
