/*
 * Folds the per-stripe rising and falling responses for one listener registration into single
 * clustered notifications. A rising listener fires only when the first stripe starts rising. A
 * falling listener fires when a stripe newly falls and no stripe is left rising. Responses of any
 * other type are ignored. Callbacks run on a one-thread executor that close shuts down.
 */
package com.symelia.store.client.usage;

import com.symelia.store.common.messages.usage.UsageListenerResponse;
import com.symelia.store.usage.Type;
import com.symelia.store.usage.UsageEventType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The Aggregated Listener acts as an aggregator of all the Physical Usage Responses
 * sent by the server to the current client and evaluates them
 * before sending a ClusteredUsageEvent to the Listener
 * */
public class AggregatedListener {


  private final UUID uuid;
  private float threshold;
  private final UsageEventType actualEventType;
  private final Consumer<? super ClusteredUsageEvent> consumer;
  private final Type resourceType;
  /**
   * A stripe UUID sits in at most one of these sets, since each response first removes its stripe
   * from the other set; a repeated response for a stripe already in a set changes nothing.
   */
  private final Set<UUID> risingStripeUuids = new HashSet<>();
  private final Set<UUID> fallingStripeUuids = new HashSet<>();
  private final ExecutorService executorService;

  public AggregatedListener(UUID uuid,
                            float threshold,
                            UsageEventType actualEventType,
                            Type resourceType,
                            Consumer<? super ClusteredUsageEvent> consumer) {
    this.uuid = uuid;
    this.threshold = threshold;
    this.actualEventType = actualEventType;
    this.consumer = consumer;
    this.resourceType = resourceType;
    // A single worker runs callbacks in submission order and lets handleEvent return without
    // waiting on the consumer.
    this.executorService = Executors.newFixedThreadPool(1);
  }


  public UUID getUuid() {
    return uuid;
  }

  public UsageEventType getUsageEventType() {
    return actualEventType;
  }

  public float getThreshold() {
    return threshold;
  }

  public Type getResourceType() {
    return resourceType;
  }

  public Consumer<? super ClusteredUsageEvent> getConsumer() {
    return consumer;
  }

  /**
   * Acts upon the incoming Physical Usage Responses sent from the Server
   * Tracks the stripes in RISING and FALLING state, and evaluates if an event needs be sent to Listener
   * */
  public synchronized void handleEvent(UsageListenerResponse response) {
    if (response.getUsageEventType().equals(UsageEventType.RISING)) {
      fallingStripeUuids.remove(response.getStripeUuid());
      if(!risingStripeUuids.contains(response.getStripeUuid())) {
        // Fires only on the step from no rising stripes to one: with stripes A and B, A rising
        // notifies, then B rising does not because A is already in the set.
        if (risingStripeUuids.isEmpty() && this.actualEventType.equals(UsageEventType.RISING)) {
          ClusteredUsageEvent clusteredUsageEvent = new ClusteredUsageEventImpl(response.getPhysicalUsageEvent());
          executorService.submit(()-> consumer.accept(clusteredUsageEvent));
        }
        risingStripeUuids.add(response.getStripeUuid());
      }
    } else if (response.getUsageEventType().equals(UsageEventType.FALLING)) {
      risingStripeUuids.remove(response.getStripeUuid());
      if(!fallingStripeUuids.contains(response.getStripeUuid())) {
        fallingStripeUuids.add(response.getStripeUuid());
        // Tested after this stripe left the rising set: with A and B rising, A falling leaves B
        // rising and stays quiet, then B falling empties the set and notifies.
        if (actualEventType.equals (UsageEventType.FALLING) && risingStripeUuids.isEmpty()) {
          ClusteredUsageEvent clusteredUsageEvent = new ClusteredUsageEventImpl(response.getPhysicalUsageEvent());
          executorService.submit(()-> consumer.accept(clusteredUsageEvent));
        }
      }
    }
  }

  /**
   * Shutdown the ExecutorService
   * */
  public void close() {
    // shutdownNow interrupts a running callback and drops queued ones; the wait is capped at 30
    // seconds, and an interrupt during it is restored on the thread.
    executorService.shutdownNow();
    try {
      executorService.awaitTermination(30, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

}
