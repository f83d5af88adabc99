/*
 * Describes a node of an inspectable function tree: its kind, its child nodes, and a text form
 * built by formatting each child through a function the caller supplies.
 */
package com.symelia.store.intrinsics;

import java.util.List;
import java.util.function.Function;

/**
 * A function, predicate, comparator or collector whose structure is known, so that it can be
 * inspected, compared and printed rather than only run.
 */
public interface Intrinsic {

  IntrinsicType getIntrinsicType();

  /**
   * @return the intrinsics this one is built on
   */
  List<? extends Intrinsic> incoming();

  /**
   * @param formatter gives the text of each intrinsic this one is built on
   * @return the text form of this intrinsic
   */
  String toString(Function<Intrinsic, String> formatter);
}
