package com.symelia.store.configuration;

import com.symelia.store.definition.CellDefinition;
import com.symelia.store.indexing.IndexSettings;

import java.util.concurrent.TimeUnit;

/**
 * Provides mechanisms for specifying the configuration of a {@code Dataset}.
 */
public interface DatasetConfigurationBuilder {

  /**
   * Synthesizes a <i>dataset</i> {@code Configuration} using the settings specified
   * in this <i>builder</i>.
   *
   * @return a new <i>dataset</i> {@code Configuration}
   */
  DatasetConfiguration build();

  /**
   * Identifies the offheap resource to back the dataset.
   *
   * @param resource offheap resource name (e.g. "offheap-1")
   * @return a configuration builder referencing {@code resource} for offheap usage
   */
  DatasetConfigurationBuilder offheap(String resource);

  /**
   * Identifies the disk resource to use for persisted data.
   *
   * @param resource disk resource name (e.g. "disk-1")
   * @return a configuration builder referencing {@code resource} for disk-based
   *      persistent storage
   */
  DatasetConfigurationBuilder disk(String resource);

  /**
   * Identifies the disk resource to use for persisted data and specifies an explicit storage format.
   *
   * @param resource disk resource name (e.g. "disk-1")
   * @param storageType persistence storage format
   * @return a configuration builder supplied with {@code resource} for disk-based persistent storage
   */
  DatasetConfigurationBuilder disk(String resource, PersistentStorageType storageType);

  /**
   * Indexes the specified cell using the given index settings.
   * @param cellDefinition the cell to index
   * @param indexSettings specifies the index settings
   * @return a configuration builder that includes the cell in the index
   * @throws IllegalArgumentException if {@code indexSettings} is null
   */
  DatasetConfigurationBuilder index(CellDefinition<?> cellDefinition, IndexSettings indexSettings);

  /**
   * Sets disk durability for persisted data to "eventual".
   *
   * @return a configuration builder that sets the disk durability to eventual
   */
  DatasetConfigurationBuilder durabilityEventual();

  /**
   * Sets disk durability for persisted data to "every mutation".  Note that {@code every mutation} may
   * result in lower performance.
   *
   * @return a configuration builder that sets disk durability to every mutation
   */
  DatasetConfigurationBuilder durabilityEveryMutation();

  /**
   * Sets disk durability for persisted data to flush every {@code time}/{@code timeUnit}.
   *
   * @param time time
   * @param timeUnit time units
   * @return a configuration builder that that sets disk durability to every {@code time}/{@code timeUnit}
   */
  DatasetConfigurationBuilder durabilityTimed(long time, TimeUnit timeUnit);

  /**
   * Returns a handle allowing invisible parameters to be supplied for a dataset.
   * @return An Advanced configuration builder
   */
  AdvancedDatasetConfigurationBuilder advanced();

}
