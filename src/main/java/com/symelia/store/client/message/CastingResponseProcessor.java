package com.symelia.store.client.message;

import com.symelia.store.common.messages.DatasetEntityResponse;

/**
 * A {@link ResponseProcessor} implementation that simply casts the response
 * to the specific sub-type of {@link DatasetEntityResponse} expected by the caller.
 */
public class CastingResponseProcessor implements ResponseProcessor {

  /**
   * {@inheritDoc}
   * <p>
   * This processor implementation will cast the incoming response instance
   * from {@link DatasetEntityResponse} to the {@code <R>} type expected by
   * the caller.
   */
  @Override
  @SuppressWarnings("unchecked")
  public <R extends DatasetEntityResponse> R process(DatasetEntityResponse response) {
    // The cast is unchecked here; a response of the wrong subtype fails with ClassCastException
    // only where the caller uses the result as R.
    return (R)response; // Both the caller and response factory methods should be correct
  }
}
