/*
 * A base class for intrinsics that have no incoming nodes. It stores the IntrinsicType and defines
 * identity by exact class and type. Subclasses call super.equals first, which both checks the
 * class and makes their own casts safe.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.Intrinsic;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A base for intrinsics. Two instances of one class and type are equal; subclasses that hold more
 * than their type add it to equals and hashCode.
 */
public abstract class LeafIntrinsic implements Intrinsic {

  private final IntrinsicType type;

  protected LeafIntrinsic(IntrinsicType type) {
    this.type = type;
  }

  @Override
  public IntrinsicType getIntrinsicType() {
    return type;
  }

  @Override
  public List<? extends Intrinsic> incoming() {
    // A leaf has no input nodes, so the list is always empty.
    return Collections.emptyList();
  }

  @Override
  public String toString(Function<Intrinsic, String> formatter) {
    // The formatter is ignored: a leaf always prints its own toString.
    return toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass rather than instanceof, so an instance of a subclass is never equal to an instance
    // of its parent class, even with the same type.
    if (o == null || getClass() != o.getClass()) return false;
    return type == ((LeafIntrinsic) o).type;
  }

  @Override
  public int hashCode() {
    // Uses only the type, which stays consistent with equals because equal objects always share
    // their type.
    return type.hashCode();
  }
}
