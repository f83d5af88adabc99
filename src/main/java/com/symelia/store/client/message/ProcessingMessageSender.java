package com.symelia.store.client.message;

import com.symelia.store.common.messages.DatasetEntityMessage;
import com.symelia.store.common.messages.DatasetEntityResponse;

import java.util.concurrent.Future;

/**
 * A {@link MessageSender} implementation which wraps the response result from
 * the delegate {@link MessageSender} with a {@link ResponseProcessor}.
 */
public class ProcessingMessageSender implements MessageSender {
  /**
   * Does the actual sending; every response it yields passes through processor before reaching the
   * caller.
   */
  private final MessageSender underlying;
  private final ResponseProcessor processor;

  /**
   * Instantiates a new {@code ProcessingMessageSender}.
   *
   * @param underlying the delegate {@link MessageSender} actually used to send the message
   * @param processor the delegate {@link ResponseProcessor} applied on the response from the
   *                  delegate {@link MessageSender}.
   */
  public ProcessingMessageSender(MessageSender underlying, ResponseProcessor processor) {
    this.underlying = underlying;
    this.processor = processor;
  }

  /**
   * {@inheritDoc}
   * <p>
   * This {@code sendMessage} implementation wraps the result of the delegate
   * {@link MessageSender#sendMessage(DatasetEntityMessage)} with a {@code Future} returning the
   * results of a call to {@link ResponseProcessor#process(DatasetEntityResponse)}
   * for the response produced by the delegate.
   */
  @Override
  public <R extends DatasetEntityResponse> Future<R> sendMessage(DatasetEntityMessage message) {

    // Nothing blocks here; the returned future applies processor to the delegate's response, as
    // the method doc states.
    Future<DatasetEntityResponse> future = underlying.sendMessage(message);
    return new ResponseProcessingFuture<>(future, processor);
  }

  /**
   * {@inheritDoc}
   * <p>
   * This {@code sendMessageAndRetire} implementation wraps the result of the delegate
   * {@link MessageSender#sendMessageAndRetire(DatasetEntityMessage)} with a {@code Future} returning the
   * results of a call to {@link ResponseProcessor#process(DatasetEntityResponse)}
   * for the response produced by the delegate.
   */
  @Override
  public <R extends DatasetEntityResponse> Future<R> sendMessageAndRetire(DatasetEntityMessage message) {

    // Same wrapping as sendMessage; only the delegate call differs, marking the message to retire
    // the entity.
    Future<DatasetEntityResponse> future = underlying.sendMessageAndRetire(message);
    return new ResponseProcessingFuture<>(future, processor);
  }

  /**
   * {@inheritDoc}
   * <p>
   * This {@code sendMessageAwaitResponse} implementation applies the configured {@code processor}
   * to the incoming {@code response} producing the return value for this method.
   */
  @Override
  public <R extends DatasetEntityResponse> R sendMessageAwaitResponse(DatasetEntityMessage message) {

    // Blocks inside the delegate until the response arrives, then converts it on the calling
    // thread.
    DatasetEntityResponse response = underlying.sendMessageAwaitResponse(message);
    return processor.process(response);
  }

  /**
   * {@inheritDoc}
   * <p>
   * This {@code sendMessageAndRetireAwaitResponse} implementation applies the configured {@code processor}
   * to the incoming {@code response} producing the return value for this method.
   */
  @Override
  public <R extends DatasetEntityResponse> R sendMessageAndRetireAwaitResponse(DatasetEntityMessage message) {

    // Same as sendMessageAwaitResponse, but through the retiring delegate call.
    DatasetEntityResponse response = underlying.sendMessageAndRetireAwaitResponse(message);
    return processor.process(response);
  }
}
