/*
 * Combines the Intrinsic marker with a standard java.util.function Function.
 */
package com.symelia.store.intrinsics;

import java.util.function.Function;

public interface IntrinsicFunction<T, R> extends Function<T, R>, Intrinsic {
}
