/*
 * A list-backed Selection: the constructor copies the given collection into an ArrayList, every
 * query delegates to that list, and get also accepts negative indexes through resolve. The nested
 * classes add range filtering for Comparable elements. genericHigherThan and genericLowerThan scan
 * in iteration order into a new LinkedList, and each filter wraps that list in a fresh selection
 * of the caller's own subtype, so filters can be chained without changing the source. The Double,
 * Int and Long subtypes also expose unboxed primitive streams.
 */
package com.symelia.store.function;

import com.symelia.store.Selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

public class SelectionImpl<T> implements Selection<T> {

  /**
   * This is the only state; all reads go through it, and addAll is the only method here that
   * changes it.
   */
  private final ArrayList<T> core;

  public SelectionImpl() {
    core = new ArrayList<>();
  }

  public SelectionImpl(Collection<T> list) {
    // Because of the copy, later changes to the passed collection do not reach this selection; a
    // null collection makes the ArrayList constructor throw NullPointerException.
    core = new ArrayList<>(list);
  }

  // Negative indexes count back from the end; a result below zero means "no element"
  private int resolve(int index) {
    if(index >= 0) {
      if(index >= core.size()) {
        return -1;
      } else {
        return index;
      }
    } else {
      // With size 5, index -2 gives 3 and -5 gives 0, while -6 gives -1, which get treats as
      // absent; a positive index of 5 also gives -1.
      return size() + index;
    }
  }

  @Override
  public Optional<T> get(int index) {
    final int idx;
    if((idx = resolve(index)) >= 0) {
      // Optional.of rejects null, so a null stored at a valid index throws NullPointerException
      // instead of returning empty.
      return Optional.of(core.get(idx));
    } else {
      return Optional.empty();
    }
  }

  @Override
  public int size() {
    return core.size();
  }

  @Override
  public boolean isEmpty() {
    return core.isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return core.contains(o);
  }

  @Override
  public Iterator<T> iterator() {
    return core.iterator();
  }

  @Override
  public Object[] toArray() {
    return core.toArray();
  }

  @Override
  public <T1> T1[] toArray(T1[] a) {
    return core.toArray(a);
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return core.containsAll(c);
  }

  @Override
  public boolean addAll(Collection<? extends T> c) {
    // This changes the selection in place, unlike the filter methods, which return new selections.
    return core.addAll(c);
  }

  @Override
  public String toString() {
    return core.toString();
  }

  // Classes supporting primitive selection types

  static class ComparableSelectionImpl<T extends Comparable<T>>
          extends AbstractComparableSelectionImpl<T> {

    public ComparableSelectionImpl(Collection<T> list) {
      super(list);
    }

    /**
     * Each filter returns a new selection over the matching elements in their original order,
     * leaving this one unchanged.
     */
    @Override
    public ComparableSelection<T> greaterThan(T low) {
      return new ComparableSelectionImpl<>(genericHigherThan(low, false));
    }

    @Override
    public ComparableSelection<T> greaterThanOrEqual(T low) {
      return new ComparableSelectionImpl<>(genericHigherThan(low, true));
    }

    @Override
    public ComparableSelection<T> lessThan(T high) {
      return new ComparableSelectionImpl<>(genericLowerThan(high, false));
    }

    @Override
    public ComparableSelection<T> lessThanOrEqual(T high) {
      return new ComparableSelectionImpl<>(genericLowerThan(high, true));
    }
  }

  abstract static class AbstractComparableSelectionImpl<T extends Comparable<T>>
          extends SelectionImpl<T> implements Selection.ComparableSelection<T> {

    public AbstractComparableSelectionImpl(Collection<T> list) {
      super(list);
    }

    /**
     * With elements [3, 5, 7] and low 5, exclusive gives [7] and inclusive gives [5, 7]; a null
     * element makes compareTo throw.
     */
    protected List<T> genericHigherThan(T low, boolean inclusive) {
      LinkedList<T> dest = new LinkedList<>();
      for(T p: this) {
        int cmp = p.compareTo(low);

        if(inclusive && cmp == 0) {
          dest.add(p);
        } else if(cmp > 0) {
          dest.add(p);
        }
      }

      return dest;
    }

    /**
     * This mirrors genericHigherThan: with [3, 5, 7] and high 5, exclusive gives [3] and inclusive
     * gives [3, 5].
     */
    protected List<T> genericLowerThan(T high, boolean inclusive) {
      LinkedList<T> dest = new LinkedList<>();
      for(T p: this) {
        int cmp = p.compareTo(high);

        if(inclusive && cmp == 0) {
          dest.add(p);
        } else if(cmp < 0) {
          dest.add(p);
        }
      }

      return dest;
    }
  }

  static class DoubleSelectionImpl
          extends ComparableSelectionImpl<Double>
          implements DoubleSelection {

    public DoubleSelectionImpl(Collection<Double> list) {
      super(list);
    }

    @Override
    public DoubleStream doubleStream() {
      // Unboxes each element in order; a null element throws NullPointerException when the stream
      // is consumed.
      return stream().mapToDouble(Double::doubleValue);
    }

    /**
     * The covariant return keeps the result a DoubleSelectionImpl, so doubleStream stays available
     * after chaining. Double.compareTo orders NaN above every other value and -0.0 below 0.0, so
     * greaterThan(0.0) keeps NaN but drops -0.0.
     */
    @Override
    public DoubleSelectionImpl greaterThan(Double low) {
      return new DoubleSelectionImpl(genericHigherThan(low, false));
    }

    @Override
    public DoubleSelectionImpl greaterThanOrEqual(Double low) {
      return new DoubleSelectionImpl(genericHigherThan(low, true));
    }

    @Override
    public DoubleSelectionImpl lessThan(Double high) {
      return new DoubleSelectionImpl(genericLowerThan(high, false));
    }

    @Override
    public DoubleSelectionImpl lessThanOrEqual(Double high) {
      return new DoubleSelectionImpl(genericLowerThan(high, true));
    }
  }

  static class IntSelectionImpl
          extends ComparableSelectionImpl<Integer>
          implements IntSelection {

    public IntSelectionImpl(Collection<Integer> list) {
      super(list);
    }

    @Override
    public IntStream intStream() {
      return stream().mapToInt(Integer::intValue);
    }

    /**
     * Returning IntSelectionImpl keeps intStream reachable on filtered results, as the Double and
     * Long filters do for their streams.
     */
    @Override
    public IntSelectionImpl greaterThan(Integer low) {
      return new IntSelectionImpl(genericHigherThan(low, false));
    }

    @Override
    public IntSelectionImpl greaterThanOrEqual(Integer low) {
      return new IntSelectionImpl(genericHigherThan(low, true));
    }

    @Override
    public IntSelectionImpl lessThan(Integer high) {
      return new IntSelectionImpl(genericLowerThan(high, false));
    }

    @Override
    public IntSelectionImpl lessThanOrEqual(Integer high) {
      return new IntSelectionImpl(genericLowerThan(high, true));
    }
  }

  static class LongSelectionImpl
          extends ComparableSelectionImpl<Long>
          implements LongSelection {

    LongSelectionImpl(Collection<Long> list) {
      super(list);
    }


    @Override
    public LongStream longStream() {
      return stream().mapToLong(Long::longValue);
    }

    @Override
    public LongSelectionImpl greaterThan(Long low) {
      return new LongSelectionImpl(genericHigherThan(low, false));
    }

    @Override
    public LongSelectionImpl greaterThanOrEqual(Long low) {
      return new LongSelectionImpl(genericHigherThan(low, true));
    }

    @Override
    public LongSelectionImpl lessThan(Long high) {
      return new LongSelectionImpl(genericLowerThan(high, false));
    }

    @Override
    public LongSelectionImpl lessThanOrEqual(Long high) {
      return new LongSelectionImpl(genericLowerThan(high, true));
    }
  }
}
