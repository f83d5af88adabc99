package com.symelia.store.client.message;

import com.symelia.store.common.messages.DatasetEntityResponse;

/**
 * Processes response messages received from the server-side entity.
 * Responses arrive typed as {@link DatasetEntityResponse} but may be
 * converted to a specific response type that has additional attributes.
 *
 * @see MessageSender
 */
public interface ResponseProcessor {

  /**
   * Obtains response message values, processing them as appropriate.
   *
   * @param response the entity response message value to process
   * @param <R> the {@code DatasetEntityResponse} subtype to return
   * @return the result of the response message evaluation
   */
  <R extends DatasetEntityResponse> R process(DatasetEntityResponse response);
}
