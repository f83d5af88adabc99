/*
 * Lists the value types that SonValue.getType reports and that SonPrinter and SonParser switch on.
 */
package com.symelia.tcson;

/**
 * The types of the values in a SON document.
 */
public enum SonType {
  NULL, BOOL, CHAR, INT, LONG, DOUBLE, STRING, BYTES, MAP, LIST
}
