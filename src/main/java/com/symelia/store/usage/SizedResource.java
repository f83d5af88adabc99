package com.symelia.store.usage;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Defines a resource for which measurable size may be determined from some defined basis.
 * At a minimum, the occupancy rate of the resource is available.  Subinterfaces may
 * provide additional information specific to the resource type represented and a {@link
 * #registerUsageListener(float, UsageEventType, Consumer)} method.
 *
 * @param <E> the {@code UsageEvent} type consumed by listeners; subinterfaces providing
 *            usage listening support <b>must</b> provide a {@code UsageEvent} subinterface
 *            instance to the supplied {@code Consumer} instance
 *
 * @see UsageEvent
 */
public interface SizedResource<E extends UsageEvent> extends Resource {

  /**
   * Retrieves the proportion of the resource that is in use by the consumer, as a fraction
   * in the range of 0.0 to 1.0 inclusive.
   *
   * @return the proportion of the resource in use, as a non-negative fraction in the
   *      range 0.0 to 1.0 inclusive
   */
  float getOccupancy();

  /**
   * Registers a listener for usage events against this resource. The listener will be invoked only once if the threshold
   * is breached once the listener is registered. This means once the occupancy goes beyond threshold and listener is called listener is not called again
   * until occupancy is lower than threshold.
   * <p>
   * This method may be invoked again as required to register another (or the same)
   * {@code Consumer} instance for usage events pertinent to this resource.
   * <p>
   * The default implementation throws {@code UnsupportedOperationException}.
   *
   * @param threshold the occupancy proportion, in the range 0.0 to 1.0 inclusive,
   *      at which the listener is to be called
   * @param usageEventType the {@code UsageEventType} of interest, one of {@code RISING} or {@code FALLING}
   * @param listener the {@code Consumer} instance to receive notification of the applicable event
   *
   * @return UUID assigned to the listener.
   * @see UsageEvent
   */
  default UUID registerUsageListener(float threshold, UsageEventType usageEventType, Consumer<? super E> listener) {
    // Resources without listener support reject registration, while deRegisterUsageListener
    // silently ignores any UUID. A returned UUID exists only where a subinterface overrides this.
    throw new UnsupportedOperationException();
  }

  /**
   * De-registers a usage event listener.  The default implementation does nothing.
   *
   * @param listenerUuid UUID to be removed
   */
  default void deRegisterUsageListener(UUID listenerUuid) throws IllegalArgumentException {
  }
}
