/*
 * Marks update operations over comparable keys as Intrinsic.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.UpdateOperation;

public interface IntrinsicUpdateOperation<K extends Comparable<K>> extends Intrinsic, UpdateOperation<K> {
}
