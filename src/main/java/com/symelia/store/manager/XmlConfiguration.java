package com.symelia.store.manager;

import java.net.URL;

public interface XmlConfiguration {

  /**
   * Produces a {@link DatasetManagerConfiguration} based on the XML configuration file provided
   * @param configurationLocation a {@link URL} pointing to an XML configuration file
   * @return an instance of {@link DatasetManagerConfiguration} constructed from the provided XML configuration file
   * @throws DatasetManagerConfigurationException if an error is encountered in processing the XML configuration file
   */
  static DatasetManagerConfiguration parseDatasetManagerConfig(URL configurationLocation) throws DatasetManagerConfigurationException {
    // Every call looks up the parser again, so a missing or duplicated provider fails here, not at
    // class load.
    return DatasetManagerConfigurationParser.getDatasetManagerConfigurationParser().parse(configurationLocation);
  }

  /**
   * Produces an XML representation of the {@link DatasetManagerConfiguration} provided.
   * @param datasetManagerConfiguration The configuration to process
   * @return an String containing the XML representation of the {@code datasetManagerConfiguration} provided.
   */
  static String toXml(DatasetManagerConfiguration datasetManagerConfiguration) {
    // Shares the same single-provider lookup as parsing, with the same failures when there are
    // zero or several.
    return DatasetManagerConfigurationParser.getDatasetManagerConfigurationParser().unparse(datasetManagerConfiguration);
  }

}
