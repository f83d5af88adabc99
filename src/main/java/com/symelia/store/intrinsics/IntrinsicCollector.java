/*
 * Combines the Intrinsic marker with a standard stream Collector.
 */
package com.symelia.store.intrinsics;

import java.util.stream.Collector;

public interface IntrinsicCollector<T, A, R> extends Intrinsic, Collector<T,A,R> {
}
