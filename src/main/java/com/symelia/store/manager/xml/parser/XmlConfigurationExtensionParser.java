package com.symelia.store.manager.xml.parser;

import com.symelia.store.StoreRuntimeException;
import com.symelia.store.manager.DatasetManagerConfiguration;

import java.net.URL;
import java.util.ServiceLoader;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * An XmlConfigurationExtensionParser is responsible for parsing the XML configuration file
 * that corresponds a specific environment (embedded or clustered)
 */
public interface XmlConfigurationExtensionParser {
  enum Type {CLUSTERED, EMBEDDED};

  /**
   * The set of {@link Type}s supported for this implementation
   * @return a {@link Set} of supported {@link Type}s
   */
  Set<Type> getSupportedTypes();

  /**
   * Gets the schema this parser uses to validate the XML configuration file.  If an instance if {@link URL} cannot
   * be obtained, this function will throw
   * @return a {@link URL} to the schema.
   */
  URL getSchema();

  /**
   * Converts a {@link Document} to a {@link DatasetManagerConfiguration} by parsing the specialized configuration
   * elements
   * @param cfg the DOM {@link Document} from which to parse the {@link DatasetManagerConfiguration}
   * @return the {@link DatasetManagerConfiguration} Java object
   */
  DatasetManagerConfiguration parse(Document cfg);

  /**
   * Converts a {@link DatasetManagerConfiguration} instance into a {@link Document} instance to provide
   * an XML representation of {@link DatasetManagerConfiguration}
   * @param datasetManagerConfiguration the {@link DatasetManagerConfiguration} to render as XML
   * @return a {@link Document} representing {@code datasetManagerConfiguration}
   */
  Document unparse(DatasetManagerConfiguration datasetManagerConfiguration);

  /**
   * Only providers listing this type count. A provider supporting both types is a candidate for
   * each. Zero or more than one match throws StoreRuntimeException.
   */
  static XmlConfigurationExtensionParser getXmlConfigurationExtensionParser(Type type) {
    ServiceLoader<XmlConfigurationExtensionParser> parsers =
            ServiceLoader.load(XmlConfigurationExtensionParser.class, XmlConfigurationParser.class.getClassLoader());
    XmlConfigurationExtensionParser xmlConfigurationParser = null;
    for (XmlConfigurationExtensionParser parser : parsers) {
      if (parser.getSupportedTypes().contains(type)) {
        if (xmlConfigurationParser == null) {
          xmlConfigurationParser = parser;
        } else {
          throw new StoreRuntimeException("found multiple implementations of XmlConfigurationExtensionParser that supports type: " + type);
        }
      }
    }
    if (xmlConfigurationParser == null) {
      throw new StoreRuntimeException("found no implementations of XmlConfigurationExtensionParser that supports type: " + type);
    } else {
      return xmlConfigurationParser;
    }
  }
}
