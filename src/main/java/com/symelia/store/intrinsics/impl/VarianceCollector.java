package com.symelia.store.intrinsics.impl;

import com.symelia.store.internal.function.Functions;
import com.symelia.store.intrinsics.Intrinsic;
import com.symelia.store.intrinsics.IntrinsicToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicToIntFunction;
import com.symelia.store.intrinsics.IntrinsicToLongFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Optional;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collector;

public class VarianceCollector<T> extends CompositeCollector<T, Object, Optional<Double>, Intrinsic, Integer> {

  public VarianceCollector(IntrinsicToIntFunction<T> mapper, int correction) {
    // The method reference widens each int result to double before the variance is computed.
    this(mapper, correction, mapper::applyAsInt);
  }

  public VarianceCollector(IntrinsicToLongFunction<T> mapper, int correction) {
    this(mapper, correction, mapper::applyAsLong);
  }

  public VarianceCollector(IntrinsicToDoubleFunction<T> mapper, int correction) {
    this(mapper, correction, mapper::applyAsDouble);
  }

  private VarianceCollector(Intrinsic mapper, int correction, ToDoubleFunction<T> doubleFunction) {
    // The lambda ignores its first argument and takes the correction from its second, t. It builds
    // the collector from the double adapter captured here.
    super(IntrinsicType.COLLECTOR_VARIANCE, mapper, correction, (f, t) -> collector(doubleFunction, t), "varianceOf");
  }

  private static <T> Collector<T, Object, Optional<Double>> collector(ToDoubleFunction<T> nonIntrinsicMapper, int correction) {
    return Functions.varianceOfDouble(nonIntrinsicMapper, correction);
  }

  public static <T> VarianceCollector<T> of(Intrinsic mapper, int correction) {
    // The checks run in the order int, long, double, so a mapper that implements several of these
    // interfaces is handled by the first match.
    if (mapper instanceof IntrinsicToIntFunction) {
      return new VarianceCollector<>((IntrinsicToIntFunction<T>) mapper, correction);
    } else if (mapper instanceof IntrinsicToLongFunction) {
      return new VarianceCollector<>((IntrinsicToLongFunction<T>) mapper, correction);
    } else if (mapper instanceof IntrinsicToDoubleFunction) {
      return new VarianceCollector<>((IntrinsicToDoubleFunction<T>) mapper, correction);
    } else {
      // Any other intrinsic, including null, fails here, since instanceof is false for null.
      throw new IllegalArgumentException("Cannot create a VarianceCollector for " + mapper);
    }
  }
}
