/*
 * Builds query expressions over an optional byte array: equality and set-membership predicates, a
 * length function, and slices taken by absolute range or by trailing length. Each node holds the
 * function it wraps; on apply it evaluates that function first and transforms the present bytes,
 * while an empty Optional passes through untouched. Calling range or tail on a Range, or tail on a
 * Tail, is rewritten as one call on the wrapped function instead of stacking nodes. Equality and
 * hashing use the wrapped function and the bounds, so two expressions built separately with the
 * same shape compare equal.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.function.BuildableBytesOptionalFunction;
import com.symelia.store.function.BuildableComparableOptionalFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.intrinsics.Intrinsic;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

interface IntrinsicBuildableBytesOptionalFunction<T> extends BuildableBytesOptionalFunction<T>, IntrinsicFunction<T, Optional<byte[]>> {

  @Override
  default BuildablePredicate<T> is(byte[] test) {
    return GatedComparison.equals(this, new CellValueConstant(test));
  }

  @Override
  default BuildablePredicate<T> in(Set<? super byte[]> values) {
    // byte[].class is passed as the element type for the membership test.
    return ContainedInOperation.Gated.in(byte[].class, this, values);
  }

  @Override
  default BuildableComparableOptionalFunction<T, Integer> length() {
    return new Length<>(this);
  }

  @Override
  default BuildableBytesOptionalFunction<T> range(int start, int end) {
    return new Range<>(this, start, end);
  }

  @Override
  default BuildableBytesOptionalFunction<T> tail(int length) {
    return new Tail<>(this, length);
  }

  /**
   * Half-open slice [start, end) of the wrapped value, with the same bounds meaning as
   * Arrays.copyOfRange.
   */
  static class Range<T> extends LeafIntrinsic implements IntrinsicBuildableBytesOptionalFunction<T> {

    private final IntrinsicBuildableBytesOptionalFunction<T> function;
    private final int start;
    private final int end;

    protected Range(IntrinsicBuildableBytesOptionalFunction<T> function, int start, int end) {
      super(IntrinsicType.OPTIONAL_BYTES_RANGE);
      // start may equal end, which yields an empty slice. end is checked against the real byte
      // length only in apply, because the length is unknown while the expression is being built.
      if (start < 0 || start > end) {
        throw new IllegalArgumentException();
      }
      this.function = function;
      this.start = start;
      this.end = end;
    }

    @Override
    public BuildablePredicate<T> is(byte[] test) {
      return GatedComparison.equals(this, new CellValueConstant(test));
    }

    @Override
    public BuildablePredicate<T> in(Set<? super byte[]> values) {
      return ContainedInOperation.Gated.in(byte[].class, this, values);
    }

    @Override
    public BuildableBytesOptionalFunction<T> range(int start, int end) {
      // Bounds are relative to this slice, so they are shifted onto the wrapped function. For
      // example, range(2, 6).range(1, 3) becomes range(3, 5) on the original bytes. Bounds outside
      // this slice are rejected.
      if (start < 0 || end > this.end - this.start) {
        // A reversed pair such as range(3, 1) passes this check and is left to the wrapped
        // function's range to handle.
        throw new IllegalArgumentException("[" + start + ", " + end + ") outside [0, " + (this.end - this.start) + ")");
      }
      return function.range(this.start + start, this.start + end);
    }

    @Override
    public BuildableBytesOptionalFunction<T> tail(int length) {
      // The tail of a slice ends where the slice ends. For example, range(2, 10).tail(3) becomes
      // range(7, 10) on the original bytes. Going through range rejects a length longer than the
      // slice.
      return range(end - start - length, end - start);
    }

    @Override
    public Optional<byte[]> apply(T cells) {
      // map skips the slicing when the wrapped value is absent, so an empty result stays empty
      // rather than failing.
      return function.apply(cells).map(b -> {
        // Only end needs checking here because the constructor already enforced 0 <= start <= end.
        // For example, range(2, 6) on 4 bytes throws, while on 10 bytes it returns the bytes at
        // indices 2 to 5.
        if (end > b.length) {
          throw new IndexOutOfBoundsException("end > b.length [" + end + " > " + b.length + "]");
        }
        // copyOfRange returns a new array, so changing the result does not change the source
        // bytes.
        return Arrays.copyOfRange(b, start, end);
      });
    }

    public Intrinsic getFunction() {
      return function;
    }

    public int getStart() {
      return start;
    }

    public int getEnd() {
      return end;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Comparing getClass, not instanceof, keeps a subclass from ever equalling a Range.
      if (o == null || getClass() != o.getClass()) return false;
      IntrinsicBuildableBytesOptionalFunction.Range<?> range = (IntrinsicBuildableBytesOptionalFunction.Range<?>) o;
      return Objects.equals(function, range.function) &&
              start == range.start &&
              end == range.end;
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, start, end);
    }

    @Override
    public String toString() {
      return function + ".range( [" + start + ", " + end + ") )";
    }
  }

  /**
   * Takes the last length bytes of the wrapped value.
   */
  static class Tail<T> extends LeafIntrinsic implements IntrinsicBuildableBytesOptionalFunction<T> {

    private final IntrinsicBuildableBytesOptionalFunction<T> function;
    private final int length;

    protected Tail(IntrinsicBuildableBytesOptionalFunction<T> function, int length) {
      super(IntrinsicType.OPTIONAL_BYTES_TAIL);
      // A length of zero is allowed and gives an empty array for any present value.
      if (length < 0) {throw new IllegalArgumentException("length < 0 [" + length + " < 0]"); }
      this.function = function;
      this.length = length;
    }

    /**
     * A shorter tail of a tail equals that shorter tail of the original, so this node is skipped.
     * For example, tail(8).tail(3) becomes tail(3) on the wrapped function, and tail(8).tail(9) is
     * rejected.
     */
    @Override
    public BuildableBytesOptionalFunction<T> tail(int length) {
      if (length > this.length) {
        throw new IllegalArgumentException("length > this.length [" + length + " > " + this.length + "]");
      }
      return function.tail(length);
    }

    @Override
    public Optional<byte[]> apply(T cells) {
      return function.apply(cells).map(b -> {
        if (length > b.length) {
          throw new IndexOutOfBoundsException("length > b.length [" + length + " > " + b.length + "]");
        }
        // For length 3 on 10 bytes this copies indices 7 to 9.
        return Arrays.copyOfRange(b, b.length - length, b.length);
      });
    }

    public Intrinsic getFunction() {
      return function;
    }

    public int getLength() {
      return length;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      IntrinsicBuildableBytesOptionalFunction.Tail<?> tail = (IntrinsicBuildableBytesOptionalFunction.Tail<?>) o;
      return Objects.equals(function, tail.function) &&
              length == tail.length;
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, length);
    }

    @Override
    public String toString() {
      return function + ".tail(" + length + ")";
    }
  }

  /**
   * Maps present bytes to their count, so that byte values can be compared, range-tested and
   * sorted by size.
   */
  static class Length<T> extends LeafIntrinsic implements BuildableComparableOptionalFunction<T, Integer>, IntrinsicFunction<T, Optional<Integer>> {

    private final IntrinsicBuildableBytesOptionalFunction<T> function;

    /**
     * Private, so instances come only from the interface's length().
     */
    private Length(IntrinsicBuildableBytesOptionalFunction<T> function) {
      super(IntrinsicType.OPTIONAL_BYTES_LENGTH);
      this.function = function;
    }

    @Override
    public Optional<Integer> apply(T cells) {
      return function.apply(cells).map(b -> b.length);
    }

    @Override
    public BuildablePredicate<T> is(Integer test) {
      return GatedComparison.equals(this, new CellValueConstant(test));
    }

    @Override
    public BuildablePredicate<T> in(Set<? super Integer> values) {
      return ContainedInOperation.Gated.in(Integer.class, this, values);
    }

    @Override
    public BuildablePredicate<T> isGreaterThan(Integer test) {
      return contrast(ComparisonType.GREATER_THAN, test);
    }

    @Override
    public BuildablePredicate<T> isLessThan(Integer test) {
      return contrast(ComparisonType.LESS_THAN, test);
    }

    @Override
    public BuildablePredicate<T> isGreaterThanOrEqualTo(Integer test) {
      return contrast(ComparisonType.GREATER_THAN_OR_EQUAL, test);
    }

    @Override
    public BuildablePredicate<T> isLessThanOrEqualTo(Integer test) {
      return contrast(ComparisonType.LESS_THAN_OR_EQUAL, test);
    }

    /**
     * Shared by the four ordering predicates; only the operator differs between them.
     */
    private GatedComparison<T, Integer> contrast(ComparisonType operator, Integer test) {
      return GatedComparison.compare(this, operator, new CellValueConstant<>(test));
    }

    /**
     * Records whose bytes are absent sort before any record with a length; emptiesLast puts them
     * after.
     */
    @Override
    public <U extends T> Comparator<U> emptiesFirst() {
      return OptionalComparator.emptiesFirst(this);
    }

    @Override
    public <U extends T> Comparator<U> emptiesLast() {
      return OptionalComparator.emptiesLast(this);
    }

    public Intrinsic getFunction() {
      return function;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Length<?> length = (Length<?>) o;
      return Objects.equals(function, length.function);
    }

    @Override
    public int hashCode() {
      return Objects.hash(function);
    }

    @Override
    public String toString() {
      return "length( " + function + " )";
    }
  }
}
