package com.symelia.store;

/**
 * Thrown when a required {@code Dataset} index is not found.
 */
public class StoreIndexNotFoundException extends StoreRuntimeException {
  /**
   * Fixed serial version keeps serialized instances readable while the class shape is unchanged.
   */
  private static final long serialVersionUID = -4222137342798406883L;

  public StoreIndexNotFoundException(String message) {
    super(message);
  }

  public StoreIndexNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }
}
