/*
 * Base for predicate nodes; its only job is handing the type tag to LeafIntrinsic.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicPredicate;
import com.symelia.store.intrinsics.IntrinsicType;

public abstract class LeafIntrinsicPredicate<T> extends LeafIntrinsic implements IntrinsicPredicate<T> {
  public LeafIntrinsicPredicate(IntrinsicType type) {
    super(type);
  }
}
