/*
 * Reads one cell of a CellCollection through its CellDefinition. The subclasses for bytes, int,
 * long and double all share value(). That method applies the default, or throws
 * NoSuchElementException when there is no default. The IntrinsicType is chosen from whether a
 * default exists, and toString uses it to pick a form. OptionalBytes skips value() and returns the
 * raw Optional. The numeric forms also give a comparator that orders collections by their cell
 * value.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.CellCollection;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.intrinsics.IntrinsicBuildableBytesFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToDoubleFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToIntFunction;
import com.symelia.store.intrinsics.IntrinsicBuildableToLongFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Arrays;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

/**
 * Intrinsic functions reading the value of one cell of a collection: as an optional value, or as the
 * value itself, with a default for a missing cell or, with no default, a
 * {@link NoSuchElementException}.
 *
 * @param <T> the cell value type
 * @param <R> the type of the function's values
 */
public abstract class CellExtractor<T, R> extends LeafIntrinsic implements IntrinsicFunction<CellCollection, R> {

  private final CellDefinition<T> definition;
  private final T otherwise;

  /**
   * Only OptionalBytes uses this constructor directly, to set the FUNCTION_CELL type with no
   * default.
   */
  private CellExtractor(IntrinsicType type, CellDefinition<T> definition, T otherwise) {
    super(type);
    this.definition = definition;
    this.otherwise = otherwise;
  }

  /**
   * @param otherwise the default for a missing cell; null to fail instead
   */
  private CellExtractor(CellDefinition<T> definition, T otherwise) {
    // A null default selects FUNCTION_CELL_OR_FAIL, and any other default selects
    // FUNCTION_CELL_OR_DEFAULT. As a result, two extractors that differ only in whether they have
    // a default are never equal.
    this(otherwise == null ? IntrinsicType.FUNCTION_CELL_OR_FAIL : IntrinsicType.FUNCTION_CELL_OR_DEFAULT, definition, otherwise);
  }

  T value(CellCollection cells) {
    Optional<T> value = cells.get(definition);
    // With a default, a missing cell returns the default. Without one, it throws
    // NoSuchElementException, naming the definition in the message.
    if (otherwise != null) {
      return value.orElse(otherwise);
    } else {
      return value.orElseThrow(() -> new NoSuchElementException("No cell " + definition));
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!super.equals(o)) return false;
    CellExtractor<?, ?> that = (CellExtractor<?, ?>) o;
    // deepEquals compares byte[] defaults by content. For example, two extractors whose defaults
    // are separate new byte[] {1, 2} arrays are equal.
    return definition.equals(that.definition) && Objects.deepEquals(otherwise, that.otherwise);
  }

  @Override
  public int hashCode() {
    // The default is wrapped in an array so that deepHashCode hashes a byte[] default by content.
    // This keeps hashCode consistent with the deepEquals used in equals.
    return 31 * Objects.hash(super.hashCode(), definition) + Arrays.deepHashCode(new Object[] {otherwise});
  }

  @Override
  public String toString() {
    // Only OptionalBytes has the FUNCTION_CELL type, so it prints as "name.value()".
    if (getIntrinsicType() == IntrinsicType.FUNCTION_CELL) {
      return definition.name() + ".value()";
    } else if (otherwise == null) {
      return definition.name() + ".valueOrFail()";
    } else {
      // The default is printed through Constant, which shows a byte[] as its contents. For
      // example, a default of {1, 2} prints as "name.valueOr([1, 2])".
      return definition.name() + ".valueOr(" + new Constant<>(otherwise) + ")";
    }
  }

  public static final class OptionalBytes extends CellExtractor<byte[], Optional<byte[]>>
      implements IntrinsicBuildableBytesOptionalFunction<CellCollection> {

    public OptionalBytes(CellDefinition<byte[]> definition) {
      super(IntrinsicType.FUNCTION_CELL, definition, null);
    }

    @Override
    public Optional<byte[]> apply(CellCollection cells) {
      // Returns the raw Optional and never applies a default or throws, so a missing cell comes
      // back as Optional.empty().
      return cells.get(super.definition);
    }
  }

  public static final class Bytes extends CellExtractor<byte[], byte[]> implements IntrinsicBuildableBytesFunction<CellCollection> {

    public Bytes(CellDefinition<byte[]> definition, byte[] otherwise) {
      super(definition, otherwise);
    }

    @Override
    public byte[] apply(CellCollection cells) {
      return value(cells);
    }
  }

  public static final class Int extends CellExtractor<Integer, Integer> implements IntrinsicBuildableToIntFunction<CellCollection> {

    public Int(CellDefinition<Integer> definition, Integer otherwise) {
      super(definition, otherwise);
    }

    @Override
    public Integer apply(CellCollection cells) {
      return value(cells);
    }

    @Override
    public int applyAsInt(CellCollection cells) {
      // Unboxes the result of value(). With no default, a missing cell throws
      // NoSuchElementException here, as in the boxed apply.
      return value(cells);
    }

    @Override
    public Comparator<CellCollection> asComparator() {
      // Orders collections by this cell's value in natural order. Without a default, sorting
      // collections that lack the cell throws while comparing.
      return new ComparableComparator<>(this);
    }
  }

  public static final class Long extends CellExtractor<java.lang.Long, java.lang.Long>
      implements IntrinsicBuildableToLongFunction<CellCollection> {

    public Long(CellDefinition<java.lang.Long> definition, java.lang.Long otherwise) {
      super(definition, otherwise);
    }

    @Override
    public java.lang.Long apply(CellCollection cells) {
      return value(cells);
    }

    @Override
    public long applyAsLong(CellCollection cells) {
      return value(cells);
    }

    @Override
    public Comparator<CellCollection> asComparator() {
      return new ComparableComparator<>(this);
    }
  }

  public static final class Double extends CellExtractor<java.lang.Double, java.lang.Double>
      implements IntrinsicBuildableToDoubleFunction<CellCollection> {

    public Double(CellDefinition<java.lang.Double> definition, java.lang.Double otherwise) {
      super(definition, otherwise);
    }

    @Override
    public java.lang.Double apply(CellCollection cells) {
      return value(cells);
    }

    @Override
    public double applyAsDouble(CellCollection cells) {
      return value(cells);
    }

    @Override
    public Comparator<CellCollection> asComparator() {
      return new ComparableComparator<>(this);
    }
  }
}
