/*
 * Signals that reconnecting to the store failed, as a StoreRuntimeException built from a cause, a
 * message, or both, each passed straight to the superclass.
 */
package com.symelia.store;

/**
 * Thrown when reconnecting to the store fails.
 */
public class StoreReconnectFailedException extends StoreRuntimeException {
  private static final long serialVersionUID = -2403723956166124937L;

  public StoreReconnectFailedException(Throwable cause) {
    super(cause);
  }

  public StoreReconnectFailedException(String message) {
    super(message);
  }

  public StoreReconnectFailedException(String message, Throwable cause) {
    super(message, cause);
  }
}
