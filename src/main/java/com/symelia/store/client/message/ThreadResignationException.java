package com.symelia.store.client.message;

/**
 * Indicates the calling thread should resign and give up trying to do the main task it has been performing.
 */
public class ThreadResignationException extends RuntimeException {
  private static final long serialVersionUID = 7291945352376845143L;

  /**
   * Wraps the exception that made the thread give up its task.
   */
  public ThreadResignationException(Exception cause) {
    super(cause);
  }
}
