package com.symelia.store.configuration;

import java.util.Optional;

/**
 * Provides access to the "normally invisible" configuration hooks used to control the dataset
 * and shape the data.
 * Warning: Interfaces are unstable and could be changed in future versions.
 */
public interface AdvancedDatasetConfiguration extends DatasetConfiguration {

  /**
   * Obtains if provided, the recommended average number of callers that will declare their interest in acting on the
   * dataset at any one time.  The TC storage engine will use this to manage how it deals with concurrent actions
   * on the data.  Future expansion of the configuration may allow this to be be send for an "activation period"
   * to make it possible to deal with ebb and flow of callers.  SO far this is a fire-and-forget instruction and
   * once it is done, it is trusted to be the best guidance for the duration of the dataset's lifetime.
   * @return Optional indicating the configured concurrency hint
   */
  Optional<Integer> getConcurrencyHint();
}
