/*
 * Checked error for bad SON text; SonParser adds the offset to the message and wraps an
 * IOException as the cause.
 */
package com.symelia.tcson.parser;

/**
 * Thrown when SON text does not parse.
 */
public class ParseException extends Exception {

  private static final long serialVersionUID = 6370265386314155211L;

  public ParseException(String message) {
    super(message);
  }

  public ParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
