/*
 * Collects static factories for the functions the DSL starts from. They cover key and schema
 * extraction, record subsets, identity and constants, and typed cell extraction with or without a
 * default. Where an intrinsic class exists, the factory returns one, such as KeyFunction,
 * SchemaExtractor or CellExtractor, so the result can be inspected; the rest are plain lambdas.
 * The class holds no state and cannot be instantiated.
 */
package com.symelia.store.internal.function;

import com.symelia.store.Cell;
import com.symelia.store.CellCollection;
import com.symelia.store.KeyedCellCollection;
import com.symelia.store.Record;
import com.symelia.store.StoreMap;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.function.BuildableBytesFunction;
import com.symelia.store.function.BuildableBytesOptionalFunction;
import com.symelia.store.function.BuildableComparableFunction;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToDoubleFunction;
import com.symelia.store.function.BuildableToIntFunction;
import com.symelia.store.function.BuildableToLongFunction;
import com.symelia.store.function.selections.BuildableTypedValueSelectionFunction;
import com.symelia.store.intrinsics.impl.CellExtractor;
import com.symelia.store.intrinsics.impl.Constant;
import com.symelia.store.intrinsics.impl.KeyFunction;
import com.symelia.store.intrinsics.impl.SchemaExtractor;
import com.symelia.store.intrinsics.impl.SubsetFunction;

import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * The functions the DSL's entry points return, in their intrinsic forms where there are some.
 */
public final class Functions {

  private Functions() {}

  public static <K extends Comparable<K>> BuildableComparableFunction<KeyedCellCollection<K>, K> keyFunction() {
    // Each call makes a new KeyFunction.
    return new KeyFunction<>();
  }

  public static Function<Record<?>, Stream<CellDefinition<?>>> definitionsFunction() {
    // A plain lambda, not an intrinsic: it streams the definition of each cell of the record, in
    // the record's iteration order.
    return record -> record.stream().map(Cell::definition);
  }

  public static BuildableFunction<Record<?>, Set<CellDefinition<?>>> schemaFunction() {
    return new SchemaExtractor();
  }

  /**
   * Its first step names a cell, or is a wildcard for every cell; the others walk into the value.
   */
  public static BuildableTypedValueSelectionFunction<KeyedCellCollection<?>> recordFind(String spec) {
    // Builds a fresh StoreMap of the cells on every call before applying the spec, so each
    // application pays for building that map.
    return cells -> StoreMap.mapOf(cells).find(spec);
  }

  public static <K extends Comparable<K>> BuildableFunction<KeyedCellCollection<K>, KeyedCellCollection<K>>
  subsetFunction(Set<CellDefinition<?>> definitions) {
    return new SubsetFunction<>(definitions);
  }

  public static <T> BuildableFunction<T, T> identityFunction() {
    // The identity, constant predicate and constant bi-function are lambdas with no intrinsic
    // form, while constantFunction returns a Constant node.
    return t -> t;
  }

  public static <T, R> BuildableFunction<T, R> constantFunction(R value) {
    return new Constant<>(value);
  }

  public static <T> BuildablePredicate<T> constantPredicate(boolean value) {
    return t -> value;
  }

  public static <T, U, R> BiFunction<T, U, R> constantBiFunction(R value) {
    return (t, u) -> value;
  }

  public static BuildableToIntFunction<CellCollection> intValueOr(CellDefinition<Integer> definition, int otherwise) {
    // The int default is boxed, since the extractor's default parameter also accepts null.
    return new CellExtractor.Int(definition, otherwise);
  }

  public static BuildableToIntFunction<CellCollection> intValueOrFail(CellDefinition<Integer> definition) {
    // Builds the same extractor as intValueOr but with a null default; the long, double and bytes
    // pairs below follow the same pattern.
    return new CellExtractor.Int(definition, null);
  }

  public static BuildableToLongFunction<CellCollection> longValueOr(CellDefinition<Long> definition, long otherwise) {
    return new CellExtractor.Long(definition, otherwise);
  }

  public static BuildableToLongFunction<CellCollection> longValueOrFail(CellDefinition<Long> definition) {
    return new CellExtractor.Long(definition, null);
  }

  public static BuildableToDoubleFunction<CellCollection> doubleValueOr(CellDefinition<Double> definition, double otherwise) {
    return new CellExtractor.Double(definition, otherwise);
  }

  public static BuildableToDoubleFunction<CellCollection> doubleValueOrFail(CellDefinition<Double> definition) {
    return new CellExtractor.Double(definition, null);
  }

  public static BuildableBytesOptionalFunction<CellCollection> extractBytes(CellDefinition<byte[]> definition) {
    // Unlike the int, long and double extractors, bytes also has a form returning an optional
    // value instead of taking a default.
    return new CellExtractor.OptionalBytes(definition);
  }

  public static BuildableBytesFunction<CellCollection> bytesValueOr(CellDefinition<byte[]> definition, byte[] otherwise) {
    return new CellExtractor.Bytes(definition, otherwise);
  }

  public static BuildableBytesFunction<CellCollection> bytesValueOrFail(CellDefinition<byte[]> definition) {
    return new CellExtractor.Bytes(definition, null);
  }
}
