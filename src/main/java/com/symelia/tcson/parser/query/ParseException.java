/*
 * Checked error for a bad dot spec; SonDotTraversal puts the position and the spec in the message.
 */
package com.symelia.tcson.parser.query;

/**
 * Thrown when a dot spec does not parse.
 */
public class ParseException extends Exception {

  private static final long serialVersionUID = -7801734271950925873L;

  public ParseException(String message) {
    super(message);
  }
}
