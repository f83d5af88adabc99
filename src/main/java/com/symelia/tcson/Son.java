/*
 * Static factories: each call returns a new parser, map, list or printer, so no state is shared
 * between callers.
 */
package com.symelia.tcson;

/**
 * Entry points of the SON library: the parser, new mutable maps and lists, and the printers.
 */
public final class Son {

  private Son() {}

  public static SonParser parser() {
    return new SonParser();
  }

  public static MutableSonMap writeableMap() {
    return new MutableSonMap();
  }

  public static MutableSonList writeableList() {
    return new MutableSonList();
  }

  /**
   * The printers of SON text.
   */
  public enum SONPrinters {
    /**
     * Marks every value with its type, so that the parser reads back the same types.
     */
    SON_VERBOSE;

    /**
     * @param compact {@code true} for text with no white space, {@code false} for one value a line,
     *                indented
     */
    public SonPrinter printer(boolean compact) {
      // SonPrinter's constructor is package-private, so code outside this package gets a printer
      // here; each call makes a new one.
      return new SonPrinter(compact);
    }
  }
}
