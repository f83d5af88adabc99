/*
 * Static factories that pass a fixed value to Functions and return the predicate, function or
 * bi-function it builds, without further logic.
 */
package com.symelia.store.function;

import com.symelia.store.internal.function.Functions;

import java.util.function.BiFunction;

public class Constants {
  public static <T> BuildablePredicate<T> predicate(boolean value) {
    return Functions.constantPredicate(value);
  }
  public static <T, R> BuildableFunction<T, R> function(R value) {
    return Functions.constantFunction(value);
  }
  public static <T, U, R> BiFunction<T, U, R> biFunction(R value) {
    return Functions.constantBiFunction(value);
  }
}
