package com.symelia.store.configuration;

/**
 * Provides mechanisms for setting the "normally invisible" configuration hooks used to control the dataset
 * and shape the data.
 * Warning: Interfaces are unstable and could be changed in future versions.
 */
public interface AdvancedDatasetConfigurationBuilder extends DatasetConfigurationBuilder {

  /**
   * Sets an average concurrency hint for all thread engaging with a dataset.  Since the actual number will fluctuate
   * the engine will use this to guide it's internal mechanisms but cannot rely on this being fully representative.
   * @param concurrencyHint Recommended expected average number of callers
   * @return A configuration builder representing the supplied values
   */
  AdvancedDatasetConfigurationBuilder concurrencyHint(int concurrencyHint);
}
