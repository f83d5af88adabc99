/*
 * Intrinsic function that maps a record to the set of definitions of its cells. Its is and in
 * build intrinsic predicates: equality with a constant set, and membership in a collection of
 * sets. Because of this, schema tests remain intrinsic values rather than opaque lambdas.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.Cell;
import com.symelia.store.Record;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Set;
import java.util.stream.Collectors;

public class SchemaExtractor extends LeafIntrinsic implements BuildableFunction<Record<?>, Set<CellDefinition<?>>>, IntrinsicFunction<Record<?>, Set<CellDefinition<?>>> {

  public SchemaExtractor() {
    super(IntrinsicType.SCHEMA_FUNCTION);
  }

  @Override
  public Set<CellDefinition<?>> apply(Record<?> cells) {
    // Collecting into a Set merges duplicate definitions and drops their order. An empty record
    // yields an empty set.
    return cells.stream().map(Cell::definition).collect(Collectors.toSet());
  }

  @Override
  public String toString() {
    return "Record.schema()";
  }

  @Override
  public BuildablePredicate<Record<?>> is(Set<CellDefinition<?>> test) {
    return NonGatedComparison.equals(this, new Constant<>(test));
  }

  @Override
  public BuildablePredicate<Record<?>> in(Set<? super Set<CellDefinition<?>>> values) {
    // The cast goes through raw Class because Set.class cannot be written with its parameterized
    // type. At runtime the class passed is plain Set.
    return ContainedInOperation.NonGated.in((Class<Set<CellDefinition<?>>>)(Class)Set.class, this, values);
  }
}
