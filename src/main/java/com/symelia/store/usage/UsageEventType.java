package com.symelia.store.usage;

/**
 * Enumerates the kinds of usage events supported by {@code UsageEvent} instances.
 * The definitions that follow rely on the terms <i>before</i> and <i>after</i>,
 * which refer to the order of events for a consumer occurring in time before
 * all later events for that consumer.
 */
public enum UsageEventType {

  /**
   * The amount of consumption of the resource was observed to be at least a
   * fixed proportion of the total available resource -- referred to as the <i>threshold</i>
   * -- <i>after</i> being <i>lower</i> than the threshold at a previous time.
   */
  RISING,

  /**
   * The amount of consumption of the resource was observed to be lower than a
   * fixed proportion of the total available resource -- referred to as the <i>threshold</i>
   * -- <i>after</i> being <i>greater</i> than or equal to the threshold at a previous time.
   */
  FALLING;
}
