package com.symelia.store.intrinsics;

import java.util.function.ToDoubleFunction;

public interface IntrinsicToDoubleFunction<T> extends Intrinsic, ToDoubleFunction<T> {
}
