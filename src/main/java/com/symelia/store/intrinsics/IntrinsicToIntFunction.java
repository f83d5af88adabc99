/*
 * Combines the Intrinsic marker with a standard ToIntFunction.
 */
package com.symelia.store.intrinsics;

import java.util.function.ToIntFunction;

public interface IntrinsicToIntFunction<T> extends Intrinsic, ToIntFunction<T> {
}
