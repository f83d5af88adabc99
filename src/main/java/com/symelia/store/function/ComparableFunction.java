package com.symelia.store.function;

import java.util.function.Predicate;

/**
 * Each method builds a predicate over T from the value this function extracts, compared with r.
 * Because R must be comparable with itself, greater and less follow R's natural ordering.
 */
public interface ComparableFunction<T, R extends Comparable<R>> {

  /**
   Returns equalTo predicate for the given value.

   @param r value to compare if this function extracts equal value

   @return true if the function returns the given value, false otherwise
   */
  Predicate<T> is(R r);

  /**
   Returns greaterThan predicate for the given value.

   @param r value to compare if this function extracts a value that is greater than the given value

   @return true if this function extracts a value that is greater than the given value, false otherwise
   */
  Predicate<T> isGreaterThan(R r);

  /**
   Returns lessThan predicate for the given value.

   @param r value to compare if this function extracts a smaller value that is less than the given value

   @return true if this function extracts value that is less than the given value, false otherwise
   */
  Predicate<T> isLessThan(R r);

  /**
   Returns greaterThanOrEqual predicate for the given value.

   @param r value to compare

   @return true if this function extracts value that is greater than or equals the given value, false otherwise
   */
  Predicate<T> isGreaterThanOrEqualTo(R r);

  /**
   Returns lessThanOrEqual predicate for the given value.

   @param r value to compare if this function extracts value that is less than or equals the given value

   @return true if this function extracts value that is less than or equals the given value, false otherwise
   */
  Predicate<T> isLessThanOrEqualTo(R r);
}
