package com.symelia.store.configuration;

import com.symelia.store.definition.CellDefinition;
import com.symelia.store.indexing.IndexSettings;

import java.util.Map;
import java.util.Optional;

/**
 * Provides mechanisms for obtaining dataset configuration settings specified via a {@link DatasetConfigurationBuilder}.
 */
public interface DatasetConfiguration {

  /**
   * Obtains the offheap resource to used for the dataset.
   * @return The offheap resource used by the dataset
   */
  String getOffheapResource();

  /**
   * Obtains the disk resource used to store file data for the dataset.  If the optional returned by this method is
   * empty, the dataset is <b>NOT</b> persistent.
   * @return An optional identifying the disk resource used by the dataset; if empty, the dataset is not persistent
   */
  Optional<String> getDiskResource();

  /**
   * Obtains the configured indexes.
   * @return A map of the {@link CellDefinition}s to {@link IndexSettings} for all indexes in this configuration
   */
  Map<CellDefinition<?>, IndexSettings> getIndexes();

  /**
   * Obtain the configured {@link DiskDurability}.
   * @return an optional containing the disk durability settings for disk data; if empty, the dataset is not persistent
   */
  Optional<DiskDurability> getDiskDurability();

  /**
   * Obtain the storage type used for this dataset.
   * @return An optional PersistentStorageType that indicates the configured storage type; if not present, the dataset is not persistent
   */
  Optional<PersistentStorageType> getPersistentStorageType();
}
