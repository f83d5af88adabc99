/*
 * Combines the Intrinsic marker with a standard ToLongFunction.
 */
package com.symelia.store.intrinsics;

import java.util.function.ToLongFunction;

public interface IntrinsicToLongFunction<T> extends Intrinsic, ToLongFunction<T> {
}
