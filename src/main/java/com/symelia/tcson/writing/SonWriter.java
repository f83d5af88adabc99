package com.symelia.tcson.writing;

/**
 * A writer object to which TCSON data structural elements and primitive values may be written.
 *
 * @param <E> the type returned by {@link #end()} which will typically be this implementation's type itself
 */
public interface SonWriter<E> {

  /**
   * Signals the writing of a SON date value.  This signifier is an illegal UTF-8 character so should not occur in any
   * text of a SON file.
   */
  byte DATE_SIGNIFIER = -1;

  /**
   * Signals the writing of a SON UUID value.  This signifier is an illegal UTF-8 character so should not occur in any
   * text of a SON file.
   */
  byte UUID_SIGNIFIER = -2;

  /**
   * May be called upon completion of writing a SON data structure to indicate completion of the object to which
   * is only appropriate for certain implementations
   *
   * @return the terminus object
   */
  E end();
}
