/*
 * Defines how a configuration read from a URL becomes a DatasetManagerConfiguration and how one is
 * turned back into text. A static lookup finds the single implementation registered through
 * ServiceLoader. Callers get the parser from that lookup first, then call parse or unparse on it.
 */
package com.symelia.store.manager;

import com.symelia.store.StoreRuntimeException;

import java.net.URL;
import java.util.ServiceLoader;

public interface DatasetManagerConfigurationParser {
  static DatasetManagerConfigurationParser getDatasetManagerConfigurationParser() {
    ServiceLoader<DatasetManagerConfigurationParser> parsers =
        ServiceLoader.load(DatasetManagerConfigurationParser.class, DatasetManagerConfigurationParser.class.getClassLoader());
    DatasetManagerConfigurationParser datasetManagerConfigurationParser = null;
    // Exactly one provider is accepted: a second one found during iteration throws at once, and
    // finding none throws after the loop.
    for (DatasetManagerConfigurationParser parser : parsers) {
      if (datasetManagerConfigurationParser == null) {
        datasetManagerConfigurationParser = parser;
      } else {
        throw new StoreRuntimeException("found multiple implementations of DatasetManagerConfigurationParser");
      }
    }
    if (datasetManagerConfigurationParser == null) {
      throw new StoreRuntimeException("found no implementations of DatasetManagerConfigurationParser");
    } else {
      return datasetManagerConfigurationParser;
    }
  }

  DatasetManagerConfiguration parse(URL configurationLocation) throws DatasetManagerConfigurationException;
  String unparse(DatasetManagerConfiguration datasetManagerConfiguration);
}
