package com.symelia.store.client.message;

import com.symelia.store.common.messages.DatasetEntityMessage;
import com.symelia.store.common.messages.DatasetEntityResponse;

import java.util.concurrent.Future;

/**
 * Sends a {@link DatasetEntityMessage} to the configured entity.
 *
 * @see ProcessingMessageSender
 */
public interface MessageSender {
  /**
   * Sends the {@code message} to the configured entity.
   *
   * @param message the {@link DatasetEntityMessage} to transfer for the method request
   * @param <R> the type of {@link DatasetEntityResponse} expected
   * @return a {@link Future} delivering the response from entity-level processing of
   *        {@code message}
   */
  <R extends DatasetEntityResponse> Future<R> sendMessage(DatasetEntityMessage message);

  /**
   * Sends the {@code message} to the configured entity as the final message issued to the
   * entity.  The {@code message} is marked to <i>retire</i> the entity after it has
   * been processed by the server-side entity.
   *
   * @param message the {@link DatasetEntityMessage} to transfer for the method request
   * @param <R> the type of {@link DatasetEntityResponse} expected
   * @return a {@link Future} delivering the response from entity-level processing of
   *        {@code message}
   */
  <R extends DatasetEntityResponse> Future<R> sendMessageAndRetire(DatasetEntityMessage message);

  /**
   * Sends the {@code message} to the configured entity, waits for the response from the
   * server-side entity, and returns that response.
   *
   * @param message the {@link DatasetEntityMessage} to transfer for the method request
   * @param <R> the type of {@link DatasetEntityResponse} expected
   * @return the response from entity-level processing of {@code message}
   */
  <R extends DatasetEntityResponse> R sendMessageAwaitResponse(DatasetEntityMessage message);

  /**
   * Sends the {@code message} to the configured entity as the final message issued to the
   * entity, waits for the response from the server-side entity, and returns that response.
   * The {@code message} is marked to <i>retire</i> the entity after it has been processed
   * by the server-side entity.
   *
   * @param message the {@link DatasetEntityMessage} to transfer for the method request
   * @param <R> the type of {@link DatasetEntityResponse} expected
   * @return the response from entity-level processing of {@code message}
   */
  <R extends DatasetEntityResponse> R sendMessageAndRetireAwaitResponse(DatasetEntityMessage message);
}
