/*
 * Intrinsic function that returns a record's key through getKey, with membership tests suited to a
 * key that is never optional.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.KeyedCellCollection;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.intrinsics.IntrinsicBuildableComparableFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Set;

public class KeyFunction<T extends KeyedCellCollection<K>, K extends Comparable<K>> extends LeafIntrinsic implements IntrinsicBuildableComparableFunction<T, K> {
  public KeyFunction() {
    super(IntrinsicType.FUNCTION_RECORD_KEY);
  }

  @Override
  public BuildablePredicate<T> in(Set<? super K> values) {
    // The raw Class cast is needed because K's class is not known at runtime, so Comparable.class
    // is passed as the element type.
    return ContainedInOperation.NonGated.in((Class) Comparable.class, this, values);
  }

  @Override
  public K apply(T keyed) {
    return keyed.getKey();
  }

  @Override
  public String toString() {
    return "KeyedCellCollection.getKey()";
  }
}
