/*
 * Unchecked base exception for the store, with the same message and cause constructors as
 * StoreException, each passed straight to RuntimeException.
 */
package com.symelia.store;

/**
 * The base of the store's unchecked exceptions.
 */
public class StoreRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1370516587917313452L;

  public StoreRuntimeException(Throwable cause) {
    super(cause);
  }

  public StoreRuntimeException(String message) {
    super(message);
  }

  public StoreRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
