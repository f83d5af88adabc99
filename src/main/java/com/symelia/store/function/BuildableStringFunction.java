/*
 * String-valued builders adding length and prefix tests; a null base result throws
 * NullPointerException.
 */
package com.symelia.store.function;

public interface BuildableStringFunction<T> extends BuildableComparableFunction<T, String> {

  default BuildableToIntFunction<T> length() {
    return t -> this.apply(t)
        .length();
  }

  default BuildablePredicate<T> startsWith(String prefix) {
    return t -> apply(t).startsWith(prefix);
  }
}
