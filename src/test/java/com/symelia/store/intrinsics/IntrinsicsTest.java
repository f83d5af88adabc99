/*
 * Checks that chains of bytes, arithmetic, comparison and comparator steps built from cell
 * definitions fold into compact intrinsic forms that are equal by structure, while computing the
 * same result as running each step in turn. assertMerges checks both sides: the folded chain must
 * equal a given shorter chain, and its output on a ten-byte record must match the same chain built
 * over a plain lambda. Other cases cover which argument errors appear when a chain is built and
 * which only when it is applied, steps with no effect that return the same instance, the text
 * forms, NaN and negative-zero ordering, and how comparators reverse and chain.
 */
package com.symelia.store.intrinsics;

import com.symelia.store.Cell;
import com.symelia.store.CellCollection;
import com.symelia.store.ComplexRecord;
import com.symelia.store.KeyedCellCollection;
import com.symelia.store.Record;
import com.symelia.store.StoreMap;
import com.symelia.store.definition.BytesCellDefinition;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.definition.DoubleCellDefinition;
import com.symelia.store.definition.IntCellDefinition;
import com.symelia.store.definition.LongCellDefinition;
import com.symelia.store.function.BuildableBytesFunction;
import com.symelia.store.function.BuildablePredicate;
import com.symelia.store.function.BuildableToDoubleFunction;
import com.symelia.store.function.BuildableToIntFunction;
import com.symelia.store.function.Constants;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class IntrinsicsTest {

  private static final IntCellDefinition AGE = CellDefinition.defineInt("age");
  private static final LongCellDefinition SIZE = CellDefinition.defineLong("size");
  private static final DoubleCellDefinition SCORE = CellDefinition.defineDouble("score");
  private static final BytesCellDefinition DATA = CellDefinition.defineBytes("data");
  /**
   * The bytes are 0 to 9, so each output byte equals its index in the input, which keeps the merge
   * traces below easy to read.
   */
  private static final Record<Integer> TEN_BYTES = record(1, DATA.newCell(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}));

  private static Record<Integer> record(int key, Cell<?>... cells) {
    return ComplexRecord.mutableRecord(key, StoreMap.mapOf(Arrays.asList(cells))).toRecord();
  }

  /**
   * The intrinsic chain merges steps; the same chain on a plain function does each step in turn.
   */
  private static void assertMerges(UnaryOperator<BuildableBytesFunction<CellCollection>> chain,
                                   BuildableBytesFunction<CellCollection> merged) {
    // The chain starts from valueOrFail, which can fold following steps into itself.
    BuildableBytesFunction<CellCollection> intrinsic = chain.apply(DATA.valueOrFail());
    // A lambda start gives the chain nothing to fold into, so each step runs on its own and gives
    // the reference output.
    BuildableBytesFunction<CellCollection> plain = chain.apply(r -> r.get(DATA).get());
    // Structural equality: the folded chain must equal the expected shorter chain.
    assertEquals(merged, intrinsic);
    assertArrayEquals(plain.apply(TEN_BYTES), intrinsic.apply(TEN_BYTES));
  }

  @Test
  public void byteOperationsMergeIntoTheFunctionTheyWrap() {
    BuildableBytesFunction<CellCollection> data = DATA.valueOrFail();
    byte[] abc = {10, 11, 12};
    // range(2,8) gives bytes 2..7; its range(1,3) is 3 and 4, which is data.range(3,5).
    assertMerges(f -> f.range(2, 8).range(1, 3), data.range(3, 5));
    // The last three of 2..7 are 5, 6 and 7, which is range(5,8).
    assertMerges(f -> f.range(2, 8).tail(3), data.range(5, 8));
    // Dropping two bytes from 2..7 leaves 2..5, which is range(2,6).
    assertMerges(f -> f.range(2, 8).truncate(2), data.range(2, 6));
    // Position 1 in the range is position 3 in the data, and the three inserted bytes move the
    // range end from 8 to 11.
    assertMerges(f -> f.range(2, 8).insert(1, abc), data.insert(3, abc).range(2, 11));
    // Removing positions 1..2 of the range removes 3 and 4 from the data, and the range end
    // shrinks by two to 6.
    assertMerges(f -> f.range(2, 8).remove(1, 3), data.remove(3, 5).range(2, 6));
    // Appending after range(2,8) is inserting at 8 and widening the range by three.
    assertMerges(f -> f.range(2, 8).append(abc), data.insert(8, abc).range(2, 11));
    assertMerges(f -> f.tail(5).tail(3), data.tail(3));
    // Two bytes plus three appended make five, so tail(5) is taken after the append.
    assertMerges(f -> f.tail(2).append(abc), data.append(abc).tail(5));
    // Position 5 falls one byte into the block inserted at 4, so the two inserts join into {10,
    // 20, 11, 12}.
    assertMerges(f -> f.insert(4, abc).insert(5, new byte[] {20}), data.insert(4, new byte[] {10, 20, 11, 12}));
    // remove(5,7) deletes 11 and 12 from the inserted block, leaving only 10.
    assertMerges(f -> f.insert(4, abc).remove(5, 7), data.insert(4, new byte[] {10}));
    // Bytes 0..2 lie before the insert at 4, so the insert has no effect on the result and is
    // dropped.
    assertMerges(f -> f.insert(4, abc).range(0, 3), data.range(0, 3));
    // The inserted block occupies 4..6, so 8..9 maps back three places to data 5..6.
    assertMerges(f -> f.insert(4, abc).range(8, 10), data.range(5, 7));
    // The first remove drops 2, 3 and 4; removing 2..3 of what is left drops the original 5 and 6,
    // so one remove(2,7) covers both.
    assertMerges(f -> f.remove(2, 5).remove(2, 4), data.remove(2, 7));
    // After remove(2,5) the bytes are 0,1,5,6,7,8,9; positions 3..5 hold 6, 7 and 8, which is
    // range(6,9).
    assertMerges(f -> f.remove(2, 5).range(3, 6), data.range(6, 9));
    assertMerges(f -> f.append(abc).append(new byte[] {20}), data.append(new byte[] {10, 11, 12, 20}));
    // Truncating exactly the three appended bytes cancels the append, leaving the bare function.
    assertMerges(f -> f.append(abc).truncate(3), data);
    // Truncating one byte drops 12 from the appended block.
    assertMerges(f -> f.append(abc).truncate(1), data.append(new byte[] {10, 11}));
    assertMerges(f -> f.truncate(1).truncate(2), data.truncate(3));
    // An empty remove, an empty append and truncate(0) change nothing, so the chain equals data
    // itself.
    assertMerges(f -> f.remove(3, 3).append(new byte[0]).truncate(0), data);
    // The remove reaches from before the insert into the inserted block; on the input it gives 12
    // followed by 2..9, and the expected form is the same chain built again.
    assertMerges(f -> f.insert(2, abc).remove(0, 4), data.insert(2, abc).remove(0, 4));
  }

  @Test
  public void byteOperationsCheckTheirArguments() {
    BuildableBytesFunction<CellCollection> data = DATA.valueOrFail();
    // Negative or reversed arguments fail with IllegalArgumentException while the chain is built;
    // so do steps that overrun an earlier range, whose length is known then: range(2,5) has 3
    // bytes, so range(1,4), tail(4) or truncate(4) after it cannot fit.
    List<Runnable> illegal = Arrays.asList(() -> data.range(-1, 2), () -> data.range(3, 2), () -> data.tail(-1),
        () -> data.insert(-1, new byte[1]), () -> data.remove(-1, 2), () -> data.remove(3, 2), () -> data.truncate(-1),
        () -> data.range(2, 5).range(1, 4), () -> data.tail(3).tail(4), () -> data.range(2, 5).truncate(4),
        () -> DATA.value().range(3, 2), () -> DATA.value().tail(-1), () -> DATA.value().tail(3).tail(4),
        () -> data.range(2, 5).tail(4), () -> DATA.value().range(2, 5).range(1, 4), () -> DATA.value().range(2, 5).tail(4));
    for (Runnable call : illegal) {
      try {
        call.run();
        fail();
      } catch (IllegalArgumentException e) {
        // expected
      }
    }
    // These bounds depend on the data's actual length, so they fail only when applied: 11 exceeds
    // the 10 bytes in TEN_BYTES.
    List<Function<CellCollection, ?>> outOfBounds = Arrays.asList(data.range(0, 11), data.tail(11), data.truncate(11),
        data.insert(11, new byte[1]), DATA.value().range(0, 11), DATA.value().tail(11));
    for (Function<CellCollection, ?> call : outOfBounds) {
      try {
        call.apply(TEN_BYTES);
        fail();
      } catch (IndexOutOfBoundsException e) {
        // expected
      }
    }
  }

  @Test
  public void arithmeticAndComparisonsAreIntrinsicsThatCompareByStructure() {
    BuildableToIntFunction<CellCollection> age = AGE.intValueOr(0);
    // Adding 0, multiplying by 1 and dividing by 1 change nothing, so the same instance comes
    // back.
    assertSame(age, age.add(0));
    assertSame(age, age.multiply(1));
    assertSame(age, age.divide(1));
    assertEquals(age.add(2).multiply(3), AGE.intValueOr(0).add(2).multiply(3));
    assertNotEquals(age.add(2), age.add(3));
    // valueOr and valueOrFail bases make different functions even with the same step.
    assertNotEquals(age.add(2), AGE.intValueOrFail().add(2));
    assertEquals("((age.valueOr(0) + 2) / 3)", age.add(2).divide(3).toString());
    // Trace: (31 + 2) / 3 = 11.
    assertEquals(11, age.add(2).divide(3).applyAsInt(record(1, AGE.newCell(31))));
    try {
      // Dividing by zero is accepted when the function is built and only throws when it is
      // applied.
      age.divide(0).applyAsInt(record(1, AGE.newCell(31)));
      fail();
    } catch (ArithmeticException e) {
      // at apply, not at build
    }
    // The empty record falls back to 5: (5 - 7) * 5 = -10.
    assertEquals(-10L, SIZE.longValueOr(5).subtract(7).multiply(5).applyAsLong(Record.emptyRecord(1)));
    // Trace: (3 + 1) / 8 = 0.5.
    assertEquals(0.5, SCORE.doubleValueOr(3).increment().divide(8).applyAsDouble(Record.emptyRecord(1)), 0.0);

    BuildablePredicate<CellCollection> over = age.isGreaterThan(40);
    assertEquals(over, AGE.intValueOr(0).isGreaterThan(40));
    // Negating > gives the equivalent <= predicate, and a double negation gives back an equal
    // predicate.
    assertEquals(age.isLessThanOrEqualTo(40), over.negate());
    assertEquals(over, over.negate().negate());
    assertEquals("(age.valueOr(0) > 40)", over.toString());
    assertTrue(over.test(record(1, AGE.newCell(41))));
    assertFalse(over.negate().test(record(1, AGE.newCell(41))));
    assertTrue(SIZE.longValueOrFail().isGreaterThanOrEqualTo(3).test(record(1, SIZE.newCell(3L))));
    // is matches NaN against NaN, which a primitive == comparison would not.
    assertTrue(SCORE.doubleValueOrFail().is(Double.NaN).test(record(1, SCORE.newCell(Double.NaN))));

    assertEquals(KeyedCellCollection.subsetFunction(AGE), KeyedCellCollection.subsetFunction(AGE));
    assertNotEquals(KeyedCellCollection.subsetFunction(AGE), KeyedCellCollection.subsetFunction(SIZE));
    assertEquals(Record.schema().is(null), Record.schema().is(null));
    assertTrue(Record.<Integer>keyFunction().in(new java.util.HashSet<>(Arrays.asList(1, 2))).test(Record.emptyRecord(2)));
  }

  @Test
  public void doubleOrderingPredicatesKeepPrimitiveSemantics() {
    BuildableToDoubleFunction<CellCollection> score = SCORE.doubleValueOr(0);
    Record<Integer> nan = record(1, SCORE.newCell(Double.NaN));
    assertTrue(score.isGreaterThan(3.0).test(record(2, SCORE.newCell(4.0))));
    // NaN compares false with every bound, as with primitive doubles; since a value is present,
    // the negation then holds.
    assertFalse(score.isGreaterThan(3.0).test(nan));
    assertTrue(score.isGreaterThan(3.0).negate().test(nan));
    assertFalse(SCORE.doubleValueOrFail().add(1).isGreaterThanOrEqualTo(0.0).test(nan));
    // Under primitive comparison -0.0 is not less than 0.0.
    assertFalse(score.isLessThan(0.0).test(record(3, SCORE.newCell(-0.0))));
  }

  @Test
  public void comparatorsReverseAndChainAsIntrinsics() {
    // Ages and data lengths: key 1 is 30 and 2, key 2 is 20 and 3, key 3 is 30 and 1, and key 4 is
    // 20 with no data, so the fallback gives it length 0.
    List<Record<Integer>> records = Arrays.asList(
        record(1, AGE.newCell(30), DATA.newCell(new byte[2])),
        record(2, AGE.newCell(20), DATA.newCell(new byte[3])),
        record(3, AGE.newCell(30), DATA.newCell(new byte[1])),
        record(4, AGE.newCell(20)));
    Comparator<CellCollection> byAge = AGE.intValueOr(0).asComparator();
    Comparator<CellCollection> byLength = DATA.valueOr(new byte[0]).length().asComparator();
    assertEquals(byAge, byAge.reversed().reversed());
    assertEquals(byAge.reversed(), AGE.intValueOr(0).asComparator().reversed());
    // Age 20 comes first, ordered by length (4 before 2), then age 30 (3 before 1).
    assertEquals(Arrays.asList(4, 2, 3, 1), sorted(records, byAge.thenComparing(byLength)));
    assertEquals(Arrays.asList(3, 1, 4, 2), sorted(records, byAge.reversed().thenComparing(byLength)));
    // Reversing the whole chain reverses both keys: 1, 3, 2, 4.
    assertEquals(Arrays.asList(1, 3, 2, 4), sorted(records, byAge.thenComparing(byLength).reversed()));
    assertEquals(Arrays.asList(4, 2, 3, 1), sorted(records, byAge.thenComparingInt((IntrinsicToIntFunction<CellCollection>) DATA.valueOr(new byte[0]).length())));
    // Key 4 has no data, so emptiesFirst puts it first; the rest sort by length 1, 2, 3.
    assertEquals(Arrays.asList(4, 3, 1, 2), sorted(records, DATA.value().length().emptiesFirst()));
    // Reversing emptiesLast puts the empty key 4 first and the lengths in descending order.
    assertEquals(Arrays.asList(4, 2, 1, 3), sorted(records, DATA.value().length().<CellCollection>emptiesLast().reversed()));
    Comparator<CellCollection> byBoxedLength = byAge.thenComparing(DATA.valueOr(new byte[0]).length().boxed());
    assertEquals(Arrays.asList(4, 2, 3, 1), sorted(records, byBoxedLength));
    assertTrue(byBoxedLength instanceof Intrinsic);
    assertTrue(byAge.thenComparing(byLength) instanceof Intrinsic);
    assertTrue(byAge.reversed().thenComparing(byLength) instanceof Intrinsic);
    // A plain lambda comparator cannot be folded, so the chain is no longer an Intrinsic.
    assertFalse(byAge.thenComparing((a, b) -> 0) instanceof Intrinsic);
    assertEquals("comparing(age.valueOr(0)).thenComparing(comparing(length( data.valueOr([]) )))",
        byAge.thenComparing(byLength).toString());
  }

  @Test
  public void constantsGiveTheirValueForEveryInput() {
    // A constant predicate never reads its input, so even null gives the constant.
    assertFalse(Constants.predicate(false).test(null));
    assertTrue(Constants.predicate(true).test("anything"));
    // Constant functions holding arrays with the same contents are equal.
    assertEquals(Constants.function(new byte[] {1}), Constants.function(new byte[] {1}));
    assertEquals(3, (int) Constants.<String, String, Integer>biFunction(3).apply("a", "b"));
  }

  private static List<Integer> sorted(List<Record<Integer>> records, Comparator<? super Record<Integer>> order) {
    // Sorts a copy so every assertion starts from the same input order.
    List<Record<Integer>> copy = new ArrayList<>(records);
    copy.sort(order);
    return copy.stream().map(Record::getKey).collect(Collectors.toList());
  }
}
