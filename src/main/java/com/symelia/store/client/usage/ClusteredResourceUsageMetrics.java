package com.symelia.store.client.usage;

import com.symelia.store.ResourceUsageMetrics;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.usage.Resource;

import java.util.Collection;

/**
 * Reports the dataset's resources across all stripes by asking the entity each time.
 */
public class ClusteredResourceUsageMetrics<K extends Comparable<K>> implements ResourceUsageMetrics {
  protected DatasetEntity<K> entity;
  public ClusteredResourceUsageMetrics(DatasetEntity<K> entity) {
    this.entity = entity;
  }

  /**
   * Gets a {@code Collection} of Resources associated with a dataset spread across stripes
   *
   * @return {@code Collection} of Resources.
   */

  @Override
  public Collection<Resource> getResources() {
    return entity.getResources();
  }
}
