/*
 * Declares typed views over a selection of typed values: comparable selections for booleans, chars
 * and strings, numeric selections for int, long and double, and plain selections otherwise.
 */
package com.symelia.store;

/**
 * A {@link Selection} of typed values, with views holding the values of one type each.
 */
public interface TypedValueSelection extends Selection<TypedValue<?>> {

  ComparableSelection<Boolean> booleans();

  ComparableSelection<Character> chars();

  IntSelection integers();

  LongSelection longs();

  DoubleSelection doubles();

  ComparableSelection<String> strings();

  Selection<byte[]> bytes();

  Selection<StoreList> lists();

  Selection<StoreMap> maps();
}
