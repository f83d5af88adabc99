/*
 * Checked base exception for the store, built from a message, a cause or both, each passed
 * straight to Exception.
 */
package com.symelia.store;

/**
 * The base of the store's checked exceptions.
 */
public class StoreException extends Exception {

  private static final long serialVersionUID = -6245217946574437917L;

  public StoreException(Throwable cause) {
    super(cause);
  }

  public StoreException(String message) {
    super(message);
  }

  public StoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
