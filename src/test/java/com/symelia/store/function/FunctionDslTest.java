/*
 * Exercises the function DSL built from cell definitions: each definition yields extractors
 * (value, valueOr, valueOrFail and their int, long and double forms) that are refined with
 * arithmetic, comparisons and string, map or bytes operations. The results are used as predicates,
 * functions and comparators over records. Three records share the definitions: ANN holds every
 * cell, BOB holds age, name and active, and CAT holds only a name, so each case can contrast
 * present and absent values. The keys helper filters, sorts and maps to keys, which tests a
 * predicate and a comparator in one assertion.
 */
package com.symelia.store.function;

import com.symelia.store.Cell;
import com.symelia.store.CellCollection;
import com.symelia.store.ComplexRecord;
import com.symelia.store.KeyedCellCollection;
import com.symelia.store.Record;
import com.symelia.store.StoreMap;
import com.symelia.store.TypedValue;
import com.symelia.store.definition.BoolCellDefinition;
import com.symelia.store.definition.BytesCellDefinition;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.definition.DoubleCellDefinition;
import com.symelia.store.definition.IntCellDefinition;
import com.symelia.store.definition.LongCellDefinition;
import com.symelia.store.definition.MapCellDefinition;
import com.symelia.store.definition.StringCellDefinition;
import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FunctionDslTest {

  static final IntCellDefinition AGE = CellDefinition.defineInt("age");
  static final StringCellDefinition NAME = CellDefinition.defineString("name");
  static final BoolCellDefinition ACTIVE = CellDefinition.defineBool("active");
  static final LongCellDefinition SIZE = CellDefinition.defineLong("size");
  static final DoubleCellDefinition SCORE = CellDefinition.defineDouble("score");
  static final BytesCellDefinition DATA = CellDefinition.defineBytes("data");
  static final MapCellDefinition PROFILE = CellDefinition.defineMap("profile");

  /**
   * ANN fills every defined cell, so every operation has a value to work on; its data bytes 1 to 4
   * are the input for the byte traces below.
   */
  static final Record<Integer> ANN = record(1, AGE.newCell(30), NAME.newCell("Ann"), ACTIVE.newCell(true),
      SIZE.newCell(10L), SCORE.newCell(2.5), DATA.newCell(new byte[] {1, 2, 3, 4}), PROFILE.newCell(StoreMap.newMap()));
  static final Record<Integer> BOB = record(2, AGE.newCell(25), NAME.newCell("Bob"), ACTIVE.newCell(false));
  static final Record<Integer> CAT = record(3, NAME.newCell("Cat"));

  /**
   * Cells go into a map in argument order and pass through a mutable ComplexRecord to become a
   * Record; definitions() later yields them in that same order.
   */
  static Record<Integer> record(int key, Cell<?>... cells) {
    return ComplexRecord.mutableRecord(key, StoreMap.mapOf(Arrays.asList(cells))).toRecord();
  }

  private static List<Integer> keys(List<Record<Integer>> records, Predicate<? super Record<Integer>> filter, Comparator<? super Record<Integer>> order) {
    return records.stream().filter(filter).sorted(order).map(Record::getKey).collect(Collectors.toList());
  }

  @Test
  public void predicatesFunctionsAndComparatorsRunOnRecords() {
    List<Record<Integer>> people = Arrays.asList(ANN, BOB, CAT);
    // CAT has no age and falls back to 0, ahead of BOB (25) and ANN (30).
    assertEquals(Arrays.asList(3, 2, 1), keys(people, Constants.predicate(true), AGE.intValueOr(0).asComparator()));
    // emptiesLast sorts present ages ascending, BOB 25 before ANN 30, and puts CAT, which has no
    // age, after them.
    assertEquals(Arrays.asList(2, 1, 3), keys(people, r -> true, AGE.value().emptiesLast()));
    // CAT has no age, so the comparison is false for it and it is filtered out; Ann sorts before
    // Bob by name.
    assertEquals(Arrays.asList(1, 2), keys(people, AGE.value().isGreaterThanOrEqualTo(18), NAME.valueOr("").asComparator()));
    // ANN passes because active is true and CAT because its name starts with C; BOB passes neither
    // test.
    assertEquals(Arrays.asList(1, 3), keys(people, ACTIVE.isTrue().or(NAME.value().startsWith("C")), Record.<Integer>keyFunction().asComparator()));
    // BOB's active is false, so the negated is(true) holds, and 25 < 26; ANN is active, and CAT's
    // absent active makes the negated predicate false as well.
    assertEquals(Arrays.asList(2), keys(people, ACTIVE.value().is(true).negate().and(AGE.valueOr(0).isLessThan(26)), (a, b) -> 0));

    assertEquals(Integer.valueOf(30), AGE.valueOrFail().apply(ANN));
    // Trace: (30 + 1) * 2 = 62.
    assertEquals(62, AGE.intValueOr(0).increment().multiply(2).applyAsInt(ANN));
    // Integer division: 30 / 4 = 7.
    assertTrue(AGE.intValueOrFail().divide(4).is(7).test(ANN));
    // Trace: 10 + 5 - 2 = 13.
    assertEquals(13L, SIZE.longValueOr(0).add(5).subtract(2).applyAsLong(ANN));
    assertTrue(SIZE.longValueOrFail().isLessThan(11).test(ANN));
    assertEquals(5.0, SCORE.doubleValueOr(0).multiply(2).applyAsDouble(ANN), 0.0);
    // Trace: (1.0 - 1) / 2 = 0.0.
    assertEquals(0.0, SCORE.doubleValueOrFail().decrement().divide(2).applyAsDouble(record(9, SCORE.newCell(1.0))), 0.0);
    // value().length() wraps the length in an Optional, while valueOrFail().length() returns a
    // plain int.
    assertEquals(Optional.of(3), NAME.value().length().apply(BOB));
    assertEquals(3, NAME.valueOrFail().length().applyAsInt(CAT));
    assertTrue(PROFILE.value().isEmpty().test(ANN));
    Record<Integer> withProfile = record(4, PROFILE.newCell(StoreMap.newMap().with("city", "Nice")));
    assertTrue(PROFILE.valueOrFail().containsValue(TypedValue.typedValue("Nice")).apply(withProfile));
    assertFalse(PROFILE.value().containsValue(TypedValue.typedValue("Lyon")).apply(withProfile));
    assertTrue(PROFILE.value().containsKey("city").apply(withProfile));

    // range takes a start and an exclusive end: indexes 1 and 2 of {1, 2, 3, 4} are {2, 3}.
    assertArrayEquals(new byte[] {2, 3}, DATA.value().range(1, 3).apply(ANN).get());
    assertTrue(DATA.value().tail(2).is(new byte[] {3, 4}).test(ANN));
    assertTrue(DATA.value().length().isGreaterThan(3).test(ANN));
    // Trace: insert(0, {0}) gives {0,1,2,3,4}; remove(1,2) drops index 1, giving {0,2,3,4};
    // remove(2,3) drops the 3, giving {0,2,4}; append gives {0,2,4,9}.
    assertArrayEquals(new byte[] {0, 2, 4, 9}, DATA.valueOrFail().insert(0, new byte[] {0}).remove(1, 2).remove(2, 3).append(new byte[] {9}).apply(ANN));
    // truncate(n) drops the last n bytes, so 4 bytes minus 2 leaves {1, 2}.
    assertArrayEquals(new byte[] {1, 2}, DATA.valueOr(new byte[0]).truncate(2).apply(ANN));
    // BOB has no data cell, so the fallback array is returned.
    assertArrayEquals(new byte[] {7}, DATA.valueOr(new byte[] {7}).apply(BOB));
    assertTrue(DATA.valueOrFail().length().is(4).test(ANN));

    assertEquals("x", Constants.<Record<Integer>, String>function("x").apply(ANN));
    assertEquals("y", Constants.<Integer, Integer, String>biFunction("y").apply(1, 2));
    assertSame(ANN, BuildableFunction.<Record<Integer>>identity().apply(ANN));
    assertEquals(Integer.valueOf(2), Record.<Integer>keyFunction().apply(BOB));
    // schema gives the set of definitions present in the record; BOB has only these three.
    assertEquals(new HashSet<>(Arrays.asList(AGE, NAME, ACTIVE)), Record.schema().apply(BOB));
    assertEquals(Arrays.asList(AGE, NAME, ACTIVE), Record.definitions().apply(BOB).collect(Collectors.toList()));
    // subsetFunction keeps only the listed cells, together with the record key.
    assertEquals(KeyedCellCollection.of(1, NAME.newCell("Ann"), AGE.newCell(30)),
        KeyedCellCollection.<Integer>subsetFunction(NAME, AGE).apply(ANN));
  }

  @Test
  public void predicatesOnAbsentValuesHoldNeitherWayNorNegated() {
    // Every predicate reads a cell that the empty record lacks.
    List<Predicate<CellCollection>> onAge = Arrays.asList(
        AGE.value().isGreaterThan(1), AGE.value().is(0), AGE.value().in(1, 2), NAME.value().startsWith("A"),
        DATA.value().is(new byte[] {1}), DATA.value().in(new byte[] {1}), DATA.value().length().isLessThan(9),
        DATA.value().length().is(4), PROFILE.value().isEmpty(), PROFILE.value().notEmpty(), PROFILE.find("a").isEmpty());
    Record<Integer> empty = Record.emptyRecord(0);
    for (Predicate<CellCollection> predicate : onAge) {
      // An absent value makes a predicate false and its negation false too, so negate() does not
      // turn absence into a match.
      assertFalse(predicate.toString(), predicate.test(empty));
      assertFalse(predicate.toString(), predicate.negate().test(empty));
    }
    // With a value present, negation acts normally: 30 > 30 is false, so the negation holds.
    assertTrue(AGE.value().isGreaterThan(30).negate().test(ANN));
    // A new array with the same contents matches, so in() compares byte contents.
    assertTrue(DATA.value().in(new byte[] {1, 2, 3, 4}).test(ANN));
    assertTrue(DATA.value().in(new byte[] {1}).negate().test(ANN));
    assertTrue(DATA.value().length().isLessThan(4).negate().test(ANN));
    assertTrue(NAME.value().startsWith("B").negate().test(ANN));
  }

  @Test
  public void failingValuesThrowOnAMissingCell() {
    // Each function reads a cell that CAT lacks; the method references turn the primitive
    // functions into plain Functions.
    List<java.util.function.Function<CellCollection, ?>> failing = Arrays.asList(
        AGE.valueOrFail(), AGE.intValueOrFail()::applyAsInt, SIZE.longValueOrFail()::applyAsLong,
        SCORE.doubleValueOrFail()::applyAsDouble, DATA.valueOrFail(), DATA.valueOrFail().tail(1), PROFILE.valueOrFail());
    for (java.util.function.Function<CellCollection, ?> function : failing) {
      try {
        function.apply(CAT);
        fail();
      } catch (NoSuchElementException e) {
        // expected
      }
    }
    try {
      // valueOr rejects a null fallback as soon as the function is built, before any record is
      // read.
      AGE.valueOr(null);
      fail();
    } catch (NullPointerException e) {
      assertEquals("Otherwise value must be non-null", e.getMessage());
    }
  }
}
