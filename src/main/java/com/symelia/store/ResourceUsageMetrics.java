package com.symelia.store;

import com.symelia.store.usage.Resource;

import java.util.Collection;

/**
 * A collection of {@link Resource} instances representing resource usage.
 */
public interface ResourceUsageMetrics {

  /**
   * Gets the collection of {@link Resource} usage metrics for individual system resources.
   * @return a collection of {@link Resource} metrics.
   */
  Collection<Resource> getResources();
}
