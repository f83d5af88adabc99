/*
 * Signals that a dataset already exists; each of its three constructors passes a cause, a message,
 * or both straight to StoreException.
 */
package com.symelia.store;

/**
 * Thrown when a dataset already exists.
 */
public class DatasetExistsException extends StoreException {

  private static final long serialVersionUID = -4338814441033942458L;

  public DatasetExistsException(Throwable cause) {
    super(cause);
  }

  public DatasetExistsException(String message) {
    super(message);
  }

  public DatasetExistsException(String message, Throwable cause) {
    super(message, cause);
  }
}
