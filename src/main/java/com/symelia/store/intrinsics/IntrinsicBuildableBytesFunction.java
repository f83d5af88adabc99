/*
 * Builds byte-array functions as chains of intrinsic nodes instead of computing bytes straight
 * away. Each builder call returns a new node that wraps the receiving function. The node's apply
 * first runs the wrapped function, then slices, splices or shortens the resulting array. Several
 * nodes override builder methods to fold a follow-up operation into their own parameters, or to
 * push it down onto the wrapped function, so chains such as range().range() or append().append()
 * collapse into fewer nodes. Index arguments always refer to positions in the receiving node's
 * output, so the folding methods first translate them into the wrapped function's coordinates.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.function.BuildableBytesFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToIntFunction;
import com.symelia.store.intrinsics.impl.CellValueConstant;
import com.symelia.store.intrinsics.impl.ComparableComparator;
import com.symelia.store.intrinsics.impl.ContainedInOperation;
import com.symelia.store.intrinsics.impl.LeafIntrinsic;
import com.symelia.store.intrinsics.impl.NonGatedComparison;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.Set;

public interface IntrinsicBuildableBytesFunction<T> extends BuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {
  @Override
  default BuildablePredicate<T> is(byte[] test) {
    // Equality is expressed as a non-gated comparison between this function's output and the test
    // array wrapped as a cell constant.
    return NonGatedComparison.equals(this, new CellValueConstant(test));
  }

  @Override
  default BuildablePredicate<T> in(Set<? super byte[]> values) {
    // The element type byte[].class is passed along with the set so that membership is tested
    // against byte-array values.
    return ContainedInOperation.NonGated.in(byte[].class, this, values);
  }

  @Override
  default BuildableToIntFunction<T> length() {
    return new Length<>(this);
  }

  @Override
  default BuildableBytesFunction<T> range(int start, int end) {
    return new Range<>(this, start, end);
  }

  @Override
  default BuildableBytesFunction<T> tail(int length) {
    return new Tail<>(this, length);
  }

  @Override
  default BuildableBytesFunction<T> insert(int at, byte[] data) {
    // Both arguments are checked here before any node is built, so a null array or a negative
    // position fails at build time rather than when the node is applied.
    Objects.requireNonNull(data);
    if (at < 0) {
      throw new IllegalArgumentException();
    } else {
      return new Insert<>(this, at, data);
    }
  }

  @Override
  default BuildableBytesFunction<T> remove(int start, int end) {
    if (start < 0 || start > end) {
      throw new IllegalArgumentException();
    } else if (start == end) {
      return this;
    } else {
      return new Remove<>(this, start, end);
    }
  }

  @Override
  default BuildableBytesFunction<T> append(byte[] data) {
    if (data.length == 0) {
      // An empty append is a no-op, so no node is created.
      return this;
    } else {
      return new Append<>(this, data);
    }
  }

  @Override
  default BuildableBytesFunction<T> truncate(int count) throws IllegalArgumentException {
    // A zero-byte truncation leaves the output unchanged. Negative counts are not checked here;
    // the Truncate constructor rejects them.
    if (count == 0) {
      return this;
    } else {
      return new Truncate<>(this, count);
    }
  }

  /**
   * Int-valued node that measures how many bytes the wrapped function produces for an input.
   */
  class Length<T> extends LeafIntrinsic implements IntrinsicBuildableToIntFunction<T>, IntrinsicFunction<T, Integer> {
    private final IntrinsicBuildableBytesFunction<T> function;

    private Length(IntrinsicBuildableBytesFunction<T> function) {
      super(IntrinsicType.BYTES_LENGTH);
      this.function = function;
    }

    @Override
    public int applyAsInt(T value) {
      // The wrapped function is applied in full and only the array length is kept.
      return function.apply(value).length;
    }

    @Override
    public Comparator<T> asComparator() {
      // The comparator is built from this function through ComparableComparator.
      return new ComparableComparator<>(this);
    }

    @Override
    public Integer apply(T t) {
      return applyAsInt(t);
    }

    @Override
    public String toString() {
      return "length( " + function + " )";
    }

    public Intrinsic getFunction() {
      return function;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // Unlike the other nodes in this file, equality here also requires the LeafIntrinsic state
      // to match.
      if (!super.equals(o)) return false;
      Length<?> length = (Length<?>)o;
      return Objects.equals(function, length.function);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), function);
    }
  }

  /**
   * Selects the half-open slice [start, end) of the wrapped function's output. The bounds are
   * checked against each other at construction, but against the actual array length only when
   * applied.
   */
  class Range<T> extends LeafIntrinsic implements IntrinsicBuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {

    private final IntrinsicBuildableBytesFunction<T> function;
    private final int start;
    private final int end;

    Range(IntrinsicBuildableBytesFunction<T> function, int start, int end) {
      super(IntrinsicType.BYTES_RANGE);
      if (start < 0 || start > end) {
        throw new IllegalArgumentException();
      } else {
        this.function = function;
        this.start = start;
        this.end = end;
      }
    }

    @Override
    public byte[] apply(T t) {
      byte[] b = function.apply(t);
      if (end > b.length) {
        // The constructor cannot know the array length, so an end past the array is detected here;
        // start is already known to be between 0 and end.
        throw new IndexOutOfBoundsException("end > b.length [" + end + " > " + b.length + "]");
      } else {
        return Arrays.copyOfRange(b, start, end);
      }
    }

    @Override
    public BuildableBytesFunction<T> range(int start, int end) {
      try {
        // Nested ranges compose into one range over the source. For example, [2, 8).range(1, 4)
        // becomes [3, 6). Out-of-span indexes are reported as IllegalArgumentException at build
        // time.
        return new Range<>(function, translate("start", start), translate("end", end));
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalArgumentException(e);
      }
    }

    @Override
    public BuildableBytesFunction<T> tail(int length) {
      if (length < 0) {
        throw new IllegalArgumentException("length < 0 [" + length + " < 0]");
      } else {
        // The last length bytes of [start, end) are [end - length, end); for example, [2,
        // 8).tail(3) is [5, 8). Going through range rejects a length longer than the span.
        return range(end - start - length, end - start);
      }
    }

    @Override
    public BuildableBytesFunction<T> insert(int at, byte[] data) {
      try {
        // The insertion is pushed into the source at the translated position, and the window is
        // widened by the inserted length. For example, [2, 8).insert(1, 3 bytes) becomes
        // source.insert(3, …).range(2, 11).
        return function.insert(translate("at", at), data).range(start, end + data.length);
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalArgumentException(e);
      }
    }

    @Override
    public BuildableBytesFunction<T> remove(int start, int end) {
      try {
        // The removal is applied to the source, and the window's end shrinks by the removed
        // length. For example, [2, 8).remove(1, 3) becomes source.remove(3, 5).range(2, 6).
        return function.remove(translate("start", start), translate("end", end))
            .range(this.start, this.end - (end - start));
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalArgumentException(e);
      }
    }

    @Override
    public BuildableBytesFunction<T> append(byte[] data) {
      try {
        // Appending to a slice means inserting into the source right after the slice's end, then
        // widening the slice to cover the new bytes.
        return function.insert(end, data).range(start, end + data.length);
      } catch (IndexOutOfBoundsException e) {
        throw new IllegalArgumentException(e);
      }
    }

    @Override
    public BuildableBytesFunction<T> truncate(int count) throws IllegalArgumentException {
      if (count < 0) {
        throw new IllegalArgumentException("count < 0 [" + count + " < 0]");
      } else if (count > end - start) {
        throw new IllegalArgumentException("count > (end - start) [" + count + " > " + (end - start) + "]");
      } else {
        // Truncating a slice just pulls its end back by count bytes. The checks above keep the new
        // end at or after start.
        return function.range(start, end - count);
      }
    }

    /**
     * Maps an index within this slice to an index in the wrapped output. For example, with [2, 8),
     * index 3 maps to 5. Index 7 would map to 9, which is past 8, so it is rejected.
     */
    private int translate(String property, int index) {
      if (index < 0) {
        throw new IndexOutOfBoundsException(property + " < 0 [" + index + " < 0]");
      } else {
        int translated = start + index;
        if (translated > end) {
          throw new IndexOutOfBoundsException(property + " > end [" + index + " > " + (end - start) + "]");
        } else {
          return translated;
        }
      }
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
      if (o == null || getClass() != o.getClass()) return false;
      Range<?> range = (Range<?>)o;
      return start == range.start &&
          end == range.end &&
          Objects.equals(function, range.function);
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
   * Keeps the last length bytes of the wrapped output. Whether the output is long enough is
   * checked only when the node is applied.
   */
  class Tail<T> extends LeafIntrinsic implements IntrinsicBuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {
    private final IntrinsicBuildableBytesFunction<T> function;
    private final int length;

    Tail(IntrinsicBuildableBytesFunction<T> function, int length) {
      super(IntrinsicType.BYTES_TAIL);
      if (length < 0) {
        throw new IllegalArgumentException("length < 0 [" + length + " < 0]");
      } else {
        this.function = function;
        this.length = length;
      }
    }

    @Override
    public byte[] apply(T t) {
      byte[] b = function.apply(t);
      if (length > b.length) {
        throw new IndexOutOfBoundsException("length > b.length [" + length + " > " + b.length + "]");
      } else {
        return Arrays.copyOfRange(b, b.length - length, b.length);
      }
    }

    @Override
    public BuildableBytesFunction<T> tail(int length) {
      if (length > this.length) {
        throw new IllegalArgumentException("length > this.length [" + length + " > " + this.length + "]");
      } else {
        // A shorter tail of a tail is the same as that tail taken directly from the source, so
        // this node is dropped.
        return function.tail(length);
      }
    }

    @Override
    public BuildableBytesFunction<T> append(byte[] data) {
      // Appending to a tail is rewritten as appending to the source and lengthening the tail. For
      // example, tail(3).append(2 bytes) becomes append(2 bytes).tail(5).
      return function.append(data).tail(length + data.length);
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
      Tail<?> tail = (Tail<?>)o;
      return length == tail.length &&
          Objects.equals(function, tail.function);
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, length);
    }

    @Override
    public String toString() {
      return function + ".tail( " + length + " )";
    }
  }

  /**
   * Splices data into the wrapped output at offset. The data array is held by reference, not
   * copied; equality and hashing use its contents.
   */
  @SuppressFBWarnings({"EI_EXPOSE_REP", "EI_EXPOSE_REP2"})
  class Insert<T> extends LeafIntrinsic implements IntrinsicBuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {

    private final IntrinsicBuildableBytesFunction<T> function;
    private final int offset;
    private final byte[] data;

    public Insert(IntrinsicBuildableBytesFunction<T> function, int at, byte[] data) {
      super(IntrinsicType.BYTES_INSERT);
      if (at < 0) {
        throw new IllegalArgumentException();
      }
      this.function = function;
      this.offset = at;
      this.data = data;
    }

    @Override
    public byte[] apply(T t) {
      byte[] existing = function.apply(t);
      // The array grows by data.length, then the bytes from offset onward shift right, and data
      // fills the gap. For example, [1, 2, 3, 4] with offset 1 and data [9] becomes [1, 2, 3, 4,
      // 0], then [1, 2, 2, 3, 4], then [1, 9, 2, 3, 4].
      byte[] updated = Arrays.copyOf(existing, existing.length + data.length);
      System.arraycopy(updated, offset, updated, offset + data.length, existing.length - offset);
      System.arraycopy(data, 0, updated, offset, data.length);
      return updated;
    }

    @Override
    public BuildableBytesFunction<T> range(int start, int end) {
      // The bounds are made relative to the inserted block. A range ending at or before the block
      // reads only source bytes in place. A range starting at or after the block's end reads
      // source bytes shifted back by data.length. For example, with offset 3 and 2 bytes, range(5,
      // 7) becomes function.range(3, 5). Ranges that overlap the block stay as a generic Range
      // node.
      int inInsertStart = translate(start);
      int inInsertEnd = translate(end);
      if (inInsertEnd <= 0) {
        return function.range(start, end);
      } else if (inInsertStart >= data.length) {
        return function.range(start - data.length, end - data.length);
      } else {
        return IntrinsicBuildableBytesFunction.super.range(start, end);
      }
    }

    @Override
    public BuildableBytesFunction<T> insert(int at, byte[] data) {
      int inInsertAt = translate(at);
      // When the new position falls inside or at either edge of the existing block, the two
      // insertions merge into one. For example, with offset 3 and data [a, b], insert(4, [x])
      // becomes function.insert(3, [a, x, b]).
      if (inInsertAt < 0 || inInsertAt > this.data.length) {
        return IntrinsicBuildableBytesFunction.super.insert(at, data);
      } else {
        byte[] merge = Arrays.copyOf(this.data, this.data.length + data.length);
        System.arraycopy(data, 0, merge, inInsertAt, data.length);
        System.arraycopy(this.data, inInsertAt, merge, inInsertAt + data.length, this.data.length - inInsertAt);
        return function.insert(this.offset, merge);
      }
    }

    @Override
    public BuildableBytesFunction<T> remove(int start, int end) {
      int inInsertStart = translate(start);
      int inInsertEnd = translate(end);
      // A removal that lies wholly within the inserted block is folded by cutting those bytes out
      // of data and reinserting the shorter block at the same offset.
      if (inInsertStart < 0 || inInsertEnd > this.data.length) {
        return IntrinsicBuildableBytesFunction.super.remove(start, end);
      } else {
        byte[] merge = Arrays.copyOf(data, data.length - (inInsertEnd - inInsertStart));
        System.arraycopy(data, inInsertEnd, merge, inInsertStart, data.length - inInsertEnd);
        return function.insert(offset, merge);
      }
    }

    private int translate(int index) {
      return index - offset;
    }

    public IntrinsicBuildableBytesFunction<T> getFunction() {
      return function;
    }

    public int getOffset() {
      return offset;
    }

    public byte[] getData() {
      return data;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Insert<?> insert = (Insert<?>)o;
      return offset == insert.offset &&
          Objects.equals(function, insert.function) &&
          Arrays.equals(data, insert.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, offset, Arrays.hashCode(data));
    }

    @Override
    public String toString() {
      return function + ".insert( " + offset + ",  byte[" + data.length + "] )";
    }
  }

  /**
   * Cuts the half-open span [start, end) out of the wrapped output.
   */
  class Remove<T> extends LeafIntrinsic implements IntrinsicBuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {
    private final IntrinsicBuildableBytesFunction<T> function;
    private final int start;
    private final int end;

    public Remove(IntrinsicBuildableBytesFunction<T> function, int start, int end) {
      super(IntrinsicType.BYTES_REMOVE);
      if (start < 0 || start > end) {
        throw new IllegalArgumentException();
      }
      this.function = function;
      this.start = start;
      this.end = end;
    }

    @Override
    public byte[] apply(T t) {
      byte[] existing = function.apply(t);
      if (end > existing.length) {
        throw new IndexOutOfBoundsException("end > existing.length [" + end + " > " + existing.length + "]");
      }
      // The prefix is kept, and the bytes after end slide down to start. For example, [a, b, c, d,
      // e] with [1, 3) becomes [a, b, c], then [a, d, e].
      byte[] updated = Arrays.copyOfRange(existing, 0, existing.length - size());
      System.arraycopy(existing, end, updated, start, existing.length - end);
      return updated;
    }

    @Override
    public BuildableBytesFunction<T> range(int start, int end) {
      // A range that lies entirely before the gap, or that begins after it, maps directly onto the
      // source through translate. Any other range keeps this node.
      if (translate(end) <= this.start || translate(start) >= this.end) {
        return function.range(translate(start), translate(end));
      } else {
        return IntrinsicBuildableBytesFunction.super.range(start, end);
      }
    }

    @Override
    public BuildableBytesFunction<T> remove(int start, int end) {
      // The combined size assumes the two removed spans do not overlap. When they touch, one
      // removal starting at the lower start covers both.
      int totalSize = size() + (end - start);
      int totalMin = Math.min(this.start, translate(start));
      // merge into a single removal when both removed regions are contiguous
      if (totalSize >= Math.max(this.end, translate(end)) - totalMin) {
        return function.remove(totalMin, totalMin + totalSize);
      } else {
        return IntrinsicBuildableBytesFunction.super.remove(start, end);
      }
    }

    /**
     * Maps an output index to a source index. Indexes past the gap are shifted by the removed
     * size. For example, with [2, 5) removed, index 4 maps to 7 and index 2 stays 2.
     */
    private int translate(int index) {
      if (index <= start) {
        return index;
      } else {
        return index + size();
      }
    }

    public IntrinsicBuildableBytesFunction<T> getFunction() {
      return function;
    }

    public int getStart() {
      return start;
    }

    public int getEnd() {
      return end;
    }

    private int size() {
      return end - start;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Remove<?> remove = (Remove<?>)o;
      return start == remove.start &&
          end == remove.end &&
          Objects.equals(function, remove.function);
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, start, end);
    }

    @Override
    public String toString() {
      return function + ".remove( [" + start + ", " + end + ") )";
    }
  }

  /**
   * Adds data after the wrapped output. The array is held by reference, not copied.
   */
  @SuppressFBWarnings({"EI_EXPOSE_REP", "EI_EXPOSE_REP2"})
  class Append<T> extends LeafIntrinsic implements IntrinsicBuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {

    private final IntrinsicBuildableBytesFunction<T> function;
    private final byte[] data;

    public Append(IntrinsicBuildableBytesFunction<T> function, byte[] data) {
      super(IntrinsicType.BYTES_APPEND);
      this.function = function;
      this.data = data;
    }

    @Override
    public byte[] apply(T t) {
      byte[] existing = function.apply(t);
      byte[] updated = Arrays.copyOf(existing, existing.length + data.length);
      System.arraycopy(data, 0, updated, existing.length, data.length);
      return updated;
    }

    @Override
    public BuildableBytesFunction<T> truncate(int count) throws IllegalArgumentException {
      // Truncating exactly the appended bytes cancels the append. For example, appending 5 bytes
      // and then truncating 2 becomes an append of the first 3 bytes. Truncating more than was
      // appended falls back to a generic Truncate node.
      if (count == this.data.length) {
        return function;
      } else if (count < 0) {
        throw new IllegalArgumentException("count < 0 [" + count + " < 0]");
      } else if (count < data.length) {
        return function.append(Arrays.copyOf(data, data.length - count));
      } else {
        return IntrinsicBuildableBytesFunction.super.truncate(count);
      }
    }

    @Override
    public BuildableBytesFunction<T> append(byte[] append) {
      // Consecutive appends merge into a single append of the concatenated bytes onto the wrapped
      // function.
      byte[] bytes = Arrays.copyOf(data, data.length + append.length);
      System.arraycopy(append, 0, bytes, data.length, append.length);
      return function.append(bytes);
    }

    public IntrinsicBuildableBytesFunction<T> getFunction() {
      return function;
    }

    public byte[] getData() {
      return data;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Append<?> append = (Append<?>)o;
      return Objects.equals(function, append.function) &&
          Arrays.equals(data, append.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, Arrays.hashCode(data));
    }

    @Override
    public String toString() {
      return function + ".append( byte[" + data.length + "] )";
    }
  }

  /**
   * Drops count bytes from the end of the wrapped output.
   */
  class Truncate<T> extends LeafIntrinsic implements IntrinsicBuildableBytesFunction<T>, IntrinsicFunction<T, byte[]> {
    private final IntrinsicBuildableBytesFunction<T> function;
    private final int count;

    public Truncate(IntrinsicBuildableBytesFunction<T> function, int count) {
      super(IntrinsicType.BYTES_TRUNCATE);
      if (count < 0) {
        throw new IllegalArgumentException("count < 0 [" + count + " < 0]");
      }
      this.function = function;
      this.count = count;
    }

    @Override
    public byte[] apply(T t) {
      byte[] b = function.apply(t);
      try {
        return Arrays.copyOf(b, b.length - count);
      } catch (NegativeArraySizeException e) {
        // A count larger than the array makes the copy length negative. That error is rethrown as
        // IndexOutOfBoundsException with the original as its cause.
        throw ((IndexOutOfBoundsException)new IndexOutOfBoundsException("count > b.length [" + count + " > " + b.length + "]").initCause(e));
      }
    }

    @Override
    public BuildableBytesFunction<T> truncate(int count) throws IllegalArgumentException {
      if (count < 0) {
        throw new IllegalArgumentException("count < 0 [" + count + " < 0]");
      } else {
        // Consecutive truncations add up. For example, truncate(2).truncate(3) becomes
        // function.truncate(5).
        return function.truncate(this.count + count);
      }
    }

    public IntrinsicBuildableBytesFunction<T> getFunction() {
      return function;
    }

    public int getCount() {
      return count;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Truncate<?> truncate = (Truncate<?>)o;
      return count == truncate.count &&
          Objects.equals(function, truncate.function);
    }

    @Override
    public int hashCode() {
      return Objects.hash(function, count);
    }

    @Override
    public String toString() {
      return function + ".truncate( " + count + " )";
    }
  }

}
