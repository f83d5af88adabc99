/*
 * Signals that the store is busy, as a StoreRuntimeException; each constructor forwards its
 * message and cause unchanged to the superclass.
 */
package com.symelia.store;

/**
 * Thrown when the store is busy.
 */
public class StoreBusyException extends StoreRuntimeException {
  private static final long serialVersionUID = 3944705727530583294L;

  public StoreBusyException(Throwable cause) {
    super(cause);
  }

  public StoreBusyException(String message) {
    super(message);
  }

  public StoreBusyException(String message, Throwable cause) {
    super(message, cause);
  }
}
