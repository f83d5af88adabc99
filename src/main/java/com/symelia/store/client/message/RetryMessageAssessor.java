package com.symelia.store.client.message;

import com.symelia.store.common.messages.DatasetEntityMessage;
import com.symelia.store.common.messages.DatasetEntityResponse;

/**
 * Defines a "retry assessor" that can adapt an original request into the
 * message to send when that request is retried.
 */
public interface RetryMessageAssessor {

  /**
   * Determines the message to send when retrying {@code original}.
   *
   * @param original the original method request
   * @param lastResponse the latest server response received for the original request
   * @return the method request to use for the retry
   */
  DatasetEntityMessage getRetryMessage(DatasetEntityMessage original, DatasetEntityResponse lastResponse);
}
