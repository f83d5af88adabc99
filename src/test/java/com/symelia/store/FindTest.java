/*
 * Tests path lookups written as dot specs over maps, lists, records and cell definitions, and the
 * typed selections they return. Most cases read the shared ORDER map, which holds an id, a list of
 * line maps, and a map under a key containing a space. A selection is narrowed by value type
 * (integers, strings, doubles) and then filtered or reduced with first, sum, min, sole and the
 * like. On a cell definition the same chain builds a function that is applied to a record later.
 * Specs that do not parse must raise DotSpecParseException.
 */
package com.symelia.store;

import com.symelia.store.definition.CellDefinition;
import com.symelia.store.definition.ListCellDefinition;
import com.symelia.store.definition.MapCellDefinition;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FindTest {

  /**
   * "odd key" can only be reached with a quoted step, and 1L parses as a long rather than an int,
   * which the longs() lookup on it relies on.
   */
  private static final StoreMap ORDER = parse("{\"id\": 7, \"lines\": [{\"item\": \"pen\", \"qty\": 2, \"price\": 1.5},"
      + " {\"item\": \"ink\", \"qty\": 1, \"price\": 4.0}], \"odd key\": {\"x\": 1L}}");

  /**
   * Turns any exception from mapOf into an AssertionError, so the parse can run inside a static
   * field initializer, where checked exceptions cannot propagate.
   */
  private static StoreMap parse(String text) {
    try {
      return StoreMap.mapOf(text);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void findWalksMapsListsAndRecords() {
    // The * step yields every element of the lines list, and item is then read from each map, so
    // the result follows list order.
    assertEquals(Arrays.asList("pen", "ink"), list(ORDER.find("lines.*.item").strings()));
    // The two qty values 2 and 1 sum to 3.
    assertEquals(Integer.valueOf(3), ORDER.find("lines.*.qty").integers().sum());

    MapCellDefinition order = CellDefinition.defineMap("order");
    ListCellDefinition lines = CellDefinition.defineList("lines");
    // The order map and the lines list go into separate cells, so the definitions named order and
    // lines each start their search from inside their own cell.
    Record<Integer> record = ComplexRecord.mutableRecord(1, StoreMap.newMap().with("order", ORDER)
        .with("lines", ORDER.get("lines").ifList().get())).toRecord();
    // Index 1 is the ink line, whose price is 4.0; first() on a definition yields a function that
    // returns it as an Optional.
    assertEquals(Optional.of(4.0), order.find("lines[1].price").doubles().first().apply(record));
    assertEquals(Optional.of("pen"), lines.find("[0].item").strings().first().apply(record));
    // The record has no cell named missing, so the selection is empty and sum gives 0 instead of
    // failing.
    assertEquals(Integer.valueOf(0), CellDefinition.defineMap("missing").find("x").integers().sum().apply(record));
    // findFunction starts at the record itself, so its first step names the cell.
    assertEquals(Collections.singletonList(7), list(Record.findFunction("order.id").integers().apply(record)));
    assertEquals(Collections.singletonList(7), list(ComplexRecord.fromRecord(record).find("order.id").integers()));
    // On a record view, * yields each cell value: the order map and the lines list.
    assertEquals(2, ComplexRecord.fromRecord(record).find("*").size());
  }

  @Test
  public void aWildcardFirstStepWalksEveryValueOfARecordView() throws Exception {
    ComplexRecord<Integer> mutable = ComplexRecord.recordOf(Type.INT,
        "{\"$key\": 3, \"$cells\": {\"name\": \"kit\", \"dims\": {\"h\": 2, \"w\": 3}, \"alt\": {\"h\": 5}, \"sizes\": [10, 20, 30]}}");
    // The view wraps a plain Record built from the mutable one; both must walk the same values.
    ComplexRecord<Integer> view = ComplexRecord.fromRecord(mutable.toRecord());
    // Only dims (h=2) and alt (h=5) are maps that hold h; the string and the list add nothing, and
    // the order follows the cells.
    assertEquals(Arrays.asList(2, 5), list(mutable.find("*.h").integers()));
    assertEquals(list(mutable.find("*.h")), list(view.find("*.h")));
    // Only the sizes list can take an index, and element 1 is 20.
    assertEquals(Collections.singletonList(20), list(view.find("*[1]").integers()));
  }

  @Test
  public void eachKindOfStepSelectsItsValues() {
    assertEquals(1, ORDER.find("id").size());
    // Quoting lets a step name hold a space.
    assertEquals(Collections.singletonList(1L), list(ORDER.find("\"odd key\".x").longs()));
    assertEquals(Collections.singletonList("ink"), list(ORDER.find("lines[1].item").strings()));
    // A dot before a bracket is accepted and means the same as lines[1].
    assertEquals(Collections.singletonList("ink"), list(ORDER.find("lines.[1].item").strings()));
    assertEquals(Arrays.asList("pen", "ink"), list(ORDER.find("lines[*].item").strings()));
    assertEquals(3, ORDER.find("*").size());
    assertEquals(Arrays.asList(1.5, 4.0), list(ORDER.find("lines.*.price").doubles()));
    // Steps that match nothing give an empty selection rather than an error: index 2 lies past the
    // two lines, id holds a number rather than a map, item cannot be read from a list without an
    // index or wildcard, and an empty spec selects nothing.
    assertEquals(0, ORDER.find("lines[2].item").size());
    assertEquals(0, ORDER.find("id.x").size());
    assertEquals(0, ORDER.find("lines.item").size());
    assertEquals(0, ORDER.find("").size());

    StoreList lines = ORDER.get("lines").ifList().get();
    // A search from a list begins with an index step.
    assertEquals(Collections.singletonList(2), list(lines.find("[0].qty").integers()));
    assertEquals(2, lines.find("*").maps().size());
  }

  @Test
  public void aSpecThatDoesNotParseIsReported() {
    // Each of these is rejected: an empty step, a leading or trailing dot, a non-numeric or
    // negative index, an unclosed bracket or quote, and an unquoted space.
    for (String bad : Arrays.asList("a..b", "a.", ".a", "[x]", "a[1", "\"open", "a b", "a.[-1]")) {
      try {
        ORDER.find(bad);
        fail(bad);
      } catch (ComplexData.DotSpecParseException e) {
        // expected
      }
    }
    try {
      // The try covers both building and applying, so the check holds whichever of the two reports
      // the bad spec.
      Record.findFunction("a..b").apply(Record.emptyRecord(1));
      fail();
    } catch (ComplexData.DotSpecParseException e) {
      // expected
    }
  }

  @Test
  public void typedSelectionsPickFilterAndReduce() {
    // The list holds the ints 5, 1 and 9, the long 2 and the string s; integers() keeps only the
    // int-typed values, so 2L is not among them.
    TypedValueSelection all = StoreList.newList().with(5, 1, 9).with(2L).with("s").find("*");
    Selection.IntSelection ints = all.integers();
    assertEquals(Arrays.asList(5, 1, 9), list(ints));
    assertEquals(Optional.of(5), ints.first());
    assertEquals(Optional.of(9), ints.last());
    assertEquals(Optional.of(1), ints.min());
    assertEquals(Optional.of(9), ints.max());
    assertEquals(Integer.valueOf(15), ints.sum());
    // A negative index counts from the end: with three values, -3 is index 0, which holds 5.
    assertEquals(Integer.valueOf(5), ints.getOrFail(-3));
    assertEquals(Optional.empty(), ints.get(3));
    assertEquals(Arrays.asList(5, 9), list(ints.greaterThan(1)));
    assertEquals(Arrays.asList(5, 1), list(ints.lessThanOrEqual(5)));
    assertEquals(Arrays.asList(5, 9), list(ints.greaterThanOrEqual(5)));
    // greaterThan(1) keeps 5 and 9, and lessThan(9) then leaves only 5, so sole succeeds.
    assertEquals(Integer.valueOf(5), ints.greaterThan(1).lessThan(9).sole());
    assertEquals(Long.valueOf(2L), all.longs().sole());
    assertEquals("s", all.strings().sole());
    assertTrue(all.booleans().isEmpty());

    // sole throws IllegalStateException when there is more than one value, and
    // NoSuchElementException when there are none.
    try {
      ints.sole();
      fail();
    } catch (IllegalStateException e) {
      // more than one
    }
    try {
      all.doubles().sole();
      fail();
    } catch (NoSuchElementException e) {
      // none
    }
    expectUnsupported(() -> ints.add(1));
  }

  @Test
  public void selectionFunctionsFilterAndReduceOnRecords() {
    ListCellDefinition numbers = CellDefinition.defineList("numbers");
    Record<Integer> record = ComplexRecord.mutableRecord(1, StoreMap.newMap().with("numbers",
        StoreList.newList().with(4, 8, 15))).toRecord();
    // The list cell holds 4, 8 and 15: values above 4 are 8 and 15, so min is 8, and the sum of
    // all three is 27.
    assertEquals(Optional.of(8), numbers.find("*").integers().greaterThan(4).min().apply(record));
    assertEquals(Optional.of(15), numbers.find("*").integers().lessThanOrEqual(15).max().apply(record));
    assertEquals(Integer.valueOf(27), numbers.findOrFail("*").integers().sum().apply(record));
    assertEquals(Integer.valueOf(15), numbers.findOrElse("*", StoreList.newList()).integers().lastOrFail().apply(record));
    // No value exceeds 15, so the isEmpty predicate holds for the record.
    assertTrue(numbers.find("*").integers().greaterThan(15).isEmpty().test(record));
  }

  /**
   * Copies the selection into an ArrayList so assertEquals compares it element by element, in
   * order, against plain lists.
   */
  private static List<?> list(Collection<?> selection) {
    return new ArrayList<>(selection);
  }

  private static void expectUnsupported(Runnable change) {
    // fail() throws an AssertionError, which this catch does not take, so the helper passes only
    // if the change throws UnsupportedOperationException.
    try {
      change.run();
      fail();
    } catch (UnsupportedOperationException e) {
      // expected
    }
  }
}
