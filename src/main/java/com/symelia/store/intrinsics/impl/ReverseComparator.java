/*
 * Inverts a wrapped intrinsic comparator by swapping the arguments it is given. Reversing again
 * unwraps it instead of nesting another layer. Comparators chained after it are pushed into the
 * wrapped comparator in reversed form, so the order of the whole chain is still a single reversal.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Objects;

public class ReverseComparator<T> extends IntrinsicComparator<T> {

  private final IntrinsicComparator<T> comparator;

  public ReverseComparator(IntrinsicComparator<T> comparator) {
    super(IntrinsicType.REVERSE_COMPARATOR);
    this.comparator = comparator;
  }

  public IntrinsicComparator<T> getOriginalComparator() {
    return comparator;
  }

  @Override
  public int compare(T o1, T o2) {
    // If the wrapped comparator returns a negative number for (a, b), this returns its result for
    // (b, a), which puts b first.
    return comparator.compare(o2, o1);
  }

  @Override
  public IntrinsicComparator<T> reversed() {
    // This returns the original instance, so reversed().reversed() gives back the same comparator
    // with no double wrapper.
    return comparator;
  }

  @SuppressWarnings("unchecked")
  @Override
  <U extends T> ReverseComparator<U> append(IntrinsicComparator<? super U> next) {
    // Reversing distributes over chaining: reverse(C).then(N) equals
    // reverse(C.then(N.reversed())). On a tie under C, the outer reversal flips N.reversed() back
    // to N, so N keeps its own direction.
    return new ReverseComparator<>(this.comparator.append((IntrinsicComparator<T>) next.reversed()));
  }

  @SuppressWarnings("unchecked")
  @Override
  <U extends Comparable<? super U>> IntrinsicComparator<T> thenComparingIntrinsic(IntrinsicFunction<? super T, ? extends U> keyExtractor) {
    // The wrapped comparator builds the key comparison, and the result goes through append, which
    // reverses it before adding it to the wrapped chain.
    return append((IntrinsicComparator<T>) this.comparator.thenComparingIntrinsic(keyExtractor));
  }

  @Override
  public String toString() {
    return comparator + ".reversed()";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;
    ReverseComparator<?> that = (ReverseComparator<?>) o;
    return Objects.equals(comparator, that.comparator);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), comparator);
  }
}
