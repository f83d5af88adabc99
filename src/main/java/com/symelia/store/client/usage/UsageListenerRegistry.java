package com.symelia.store.client.usage;

import com.symelia.store.client.message.MessageSender;
import com.symelia.store.common.ExceptionFreeAutoCloseable;
import com.symelia.store.common.messages.usage.AddUsageListenerMessage;
import com.symelia.store.common.messages.usage.DeleteUsageListenerMessage;
import com.symelia.store.common.messages.usage.UsageListenerResponse;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UsageListenerRegistry maps {@code AggregatedListener} against a Uuid for easy access and maintenance
 * */
public class UsageListenerRegistry implements ExceptionFreeAutoCloseable {
  /**
   * Keyed by listener UUID, which is how server responses are routed back to their listener.
   */
  private final Map<UUID, AggregatedListener> aggregatedListenerMap = new ConcurrentHashMap<>();
  private final MessageSender messageSender;

  public UsageListenerRegistry(MessageSender messageSender) {
    this.messageSender = messageSender;
  }

  public void registerAggregatedListener(AggregatedListener aggregatedListener) {
    // The listener is mapped before the server is told, so a response that comes straight back can
    // already be routed.
    aggregatedListenerMap.put(aggregatedListener.getUuid(), aggregatedListener);
    this.messageSender.sendMessageAwaitResponse(new AddUsageListenerMessage(aggregatedListener.getUuid(),
        aggregatedListener.getThreshold(), aggregatedListener.getUsageEventType(), aggregatedListener.getResourceType()));
  }

  public void deRegisterAggregatedListener(AggregatedListener aggregatedListener) {
    aggregatedListenerMap.remove(aggregatedListener.getUuid());
    this.messageSender.sendMessageAwaitResponse(new DeleteUsageListenerMessage(aggregatedListener.getUuid(),
        aggregatedListener.getResourceType()));
    // The executor is shut down only after the server has acknowledged the removal.
    aggregatedListener.close();
  }

  /**
   * An event for a listener that is no longer registered here, such as one that arrives while it
   * is being deregistered, is dropped.
   */
  public void handleEvent(UsageListenerResponse response) {
    AggregatedListener aggregatedListener = aggregatedListenerMap.get(response.getUuid());
    if (aggregatedListener != null) {
      aggregatedListener.handleEvent(response);
    }
  }

  public Map<UUID, AggregatedListener> getAggregatedListenerMap() {
    return Collections.unmodifiableMap(aggregatedListenerMap);
  }

  /**
   * Closes the {@code ExecutorService} of the {@code AggregatedListener}s mapped
   * */
  @Override
  public void close() {
    // Only stops the listeners' executors. The server is not told, and the entries stay in the
    // map.
    aggregatedListenerMap.values().forEach(AggregatedListener::close);
  }
}
