/*
 * Base for dataset manager configurations that copies the given dataset map into its own map at
 * construction, so later changes to the caller's map do not show, and exposes it only as a
 * read-only view.
 */
package com.symelia.store.manager.config;

import com.symelia.store.manager.DatasetManagerConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDatasetManagerConfiguration implements DatasetManagerConfiguration {

  private final Map<String, DatasetInfo<?>> datasets = new HashMap<>();

  public AbstractDatasetManagerConfiguration(Map<String, DatasetInfo<?>> datasets) {
    this.datasets.putAll(datasets);
  }

  @Override
  public Map<String, DatasetInfo<?>> getDatasets() {
    return Collections.unmodifiableMap(this.datasets);
  }
}
