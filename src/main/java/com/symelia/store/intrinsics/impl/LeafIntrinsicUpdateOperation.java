/*
 * Base for update operations over key type K; its only job is handing the type tag to
 * LeafIntrinsic.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicType;
import com.symelia.store.intrinsics.IntrinsicUpdateOperation;

public abstract class LeafIntrinsicUpdateOperation<K extends Comparable<K>>  extends LeafIntrinsic
  implements IntrinsicUpdateOperation<K> {

  public LeafIntrinsicUpdateOperation(IntrinsicType intrinsic) {
    super(intrinsic);
  }
}
