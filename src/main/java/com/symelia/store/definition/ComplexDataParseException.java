package com.symelia.store.definition;

/**
 * Exception triggered during DOM-level import of complex data from textual content.
 */
public class ComplexDataParseException extends Exception {

  /**
   * Fixed so serialized instances stay compatible while the class shape is unchanged.
   */
  private static final long serialVersionUID = -3405862718621314005L;

  public ComplexDataParseException() {
    super();
  }

  public ComplexDataParseException(String message) {
    super(message);
  }

  public ComplexDataParseException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Wrapping form used by ComplexDataParser.nextMap for parser failures.
   */
  public ComplexDataParseException(Throwable cause) {
    super(cause);
  }
}
