/*
 * Builds comparators from an intrinsic function and a list of tie-breaking comparators. The
 * function is turned once into the head comparator, and compare falls through the tail while the
 * result is zero. Each thenComparing step copies the tail into a new comparator, so existing
 * comparators are never changed. Equality and printing cover the function and the tail.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A comparator on the values of an intrinsic function, followed by the intrinsic comparators that
 * break its ties, in order.
 *
 * @param <T> the type compared
 * @param <F> the type of the function's values
 */
public abstract class ChainableComparator<T, F> extends IntrinsicComparator<T> {

  private final IntrinsicFunction<? super T, F> function;
  /**
   * The head is derived from the function by the subclass's factory. equals and hashCode therefore
   * use the function rather than this field.
   */
  private final Comparator<T> head;
  private final List<IntrinsicComparator<? super T>> tail;

  /**
   * @param head makes the comparator of the function's values from the function
   */
  ChainableComparator(IntrinsicType type, IntrinsicFunction<? super T, F> function,
                      Function<IntrinsicFunction<? super T, F>, Comparator<T>> head, List<IntrinsicComparator<? super T>> tail) {
    super(type);
    this.function = function;
    // The head comparator is built once here and not again on each compare.
    this.head = head.apply(function);
    this.tail = tail;
  }

  public IntrinsicFunction<? super T, F> getFunction() {
    return function;
  }

  @Override
  public int compare(T o1, T o2) {
    int comparison = head.compare(o1, o2);
    // Stops at the first non-zero result. For example, with head results 0 and then tail results 0
    // and -1, compare returns -1, and any later tail entries are never called.
    for (int i = 0; comparison == 0 && i < tail.size(); i++) {
      comparison = tail.get(i).compare(o1, o2);
    }
    return comparison;
  }

  /**
   * @return a new tail: this comparator's, then next
   */
  <U extends T> List<IntrinsicComparator<? super U>> extendTail(IntrinsicComparator<? super U> next) {
    // Copies the tail instead of adding to it, so this comparator and every comparator built from
    // it keep their own lists.
    List<IntrinsicComparator<? super U>> extended = new ArrayList<>(tail);
    extended.add(next);
    return extended;
  }

  @Override
  public IntrinsicComparator<T> reversed() {
    return new ReverseComparator<>(this);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  <U extends Comparable<? super U>> IntrinsicComparator<T> thenComparingIntrinsic(IntrinsicFunction<? super T, ? extends U> keyExtractor) {
    // Raw types let any Comparable key be wrapped. append then makes a new comparator with this
    // one's function and an extended tail, as ComparableComparator shows.
    return append(new ComparableComparator(keyExtractor));
  }

  String headString() {
    return function.toString();
  }

  @Override
  public boolean equals(Object o) {
    // Two comparators are equal when their class, type, function and tail are equal. Tail order
    // matters because List.equals compares element by element.
    if (!super.equals(o)) return false;
    ChainableComparator<?, ?> that = (ChainableComparator<?, ?>) o;
    return function.equals(that.function) && tail.equals(that.tail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), function, tail);
  }

  @Override
  public String toString() {
    // Prints as, for example, "comparing(f).thenComparing(g)" for a function f with one
    // tie-breaker g.
    return "comparing(" + headString() + ")"
        + tail.stream().map(next -> ".thenComparing(" + next + ")").collect(Collectors.joining());
  }
}
