/*
 * Signals that a dataset is missing; each constructor hands its message, its cause, or both
 * unchanged to the StoreException superclass.
 */
package com.symelia.store;

/**
 * Thrown when a dataset is missing.
 */
public class DatasetMissingException extends StoreException {

  private static final long serialVersionUID = -9084948646141364701L;

  public DatasetMissingException(Throwable cause) {
    super(cause);
  }

  public DatasetMissingException(String message) {
    super(message);
  }

  public DatasetMissingException(String message, Throwable cause) {
    super(message, cause);
  }
}
