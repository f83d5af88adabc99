/*
 * Intrinsic form of Collectors.mapping. It passes the mapper, the downstream collector,
 * Collectors::mapping and the display name "mapping" to CascadingCollector, tagged
 * COLLECTOR_MAPPING.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicCollector;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.stream.Collectors;

public class MappingCollector<T, U, A, R> extends CascadingCollector<T, Object, R, IntrinsicFunction<? super T, ? extends U>, IntrinsicCollector<? super U, A, R>> {

  public MappingCollector(IntrinsicFunction<? super T, ? extends U> mapper, IntrinsicCollector<? super U, A, R> downstream) {
    super(IntrinsicType.COLLECTOR_MAPPING, mapper, downstream, Collectors::mapping, "mapping");
  }
}
