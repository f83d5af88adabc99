package com.symelia.store.manager;

/**
 * This Exception is thrown when exceptions occur during the parsing of XML based Dataset Manager configurations.
 */
public class DatasetManagerConfigurationException extends RuntimeException {

  /**
   * Kept fixed so that serialized instances stay readable while the class shape stays compatible.
   */
  private static final long serialVersionUID = 4509684171093599696L;

  public DatasetManagerConfigurationException(String message) {
    super(message);
  }

  public DatasetManagerConfigurationException(String message, Throwable cause) {
    super(message, cause);
  }
}
