/*
 * JUnit 4 tests that fix the behavior of cells, cell definitions, types and keyed cell
 * collections: lookup by definition and by name, subsets, conversion to and from a store map,
 * equality across classes, and the errors for bad input. The definitions below are static
 * constants shared by every test.
 */
package com.symelia.store;

import com.symelia.store.definition.CellDefinition;
import com.symelia.store.definition.ComplexDataParseException;
import com.symelia.store.definition.IntCellDefinition;
import com.symelia.store.definition.MapCellDefinition;
import com.symelia.store.definition.StringCellDefinition;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CellsAndRecordsTest {

  private static final IntCellDefinition AGE = CellDefinition.defineInt("age");
  private static final StringCellDefinition NAME = CellDefinition.defineString("name");
  private static final CellDefinition<byte[]> PHOTO = CellDefinition.defineBytes("photo");

  @Test
  public void cellsMakeRecordsThatAreReadByDefinitionAndByName() throws Exception {
    Cell<Integer> age = Cell.cell("age", 42);
    // A cell made from a name and a value must equal the INT definition of that name, so
    // definitions compare by name and type.
    assertEquals(AGE, age.definition());
    assertEquals(Type.INT, age.type());

    KeyedCellCollection<String> ann = KeyedCellCollection.of("ann", age, NAME.newCell("Ann"), PHOTO.newCell(new byte[] {1, 2}));
    assertEquals("ann", ann.getKey());
    assertEquals(Optional.of(42), ann.get(AGE));
    assertEquals(Optional.of("Ann"), ann.get("name"));
    // The same name with another type finds nothing, so a lookup by definition checks the type
    // too.
    assertEquals(Optional.empty(), ann.get(CellDefinition.defineString("age")));
    assertEquals(Optional.of(age), ann.cell("age"));
    // A new cell with an equal but separate byte array is contained, so byte values compare by
    // content.
    assertTrue(ann.contains(PHOTO.newCell(new byte[] {1, 2})));

    KeyedCellCollection<String> names = ann.subset(NAME);
    assertEquals(1, names.size());
    assertEquals("ann", names.getKey());
    // The subset keeps the key and equals a collection built directly with the same cell.
    assertEquals(KeyedCellCollection.of("ann", NAME.newCell("Ann")), names);

    StoreMap asMap = ann.asStoreMap();
    assertEquals("ann", asMap.get("key").value());
    assertEquals(Optional.of(42), asMap.find("cells.age").integers().first());
    // The store map holds the key under key and the cells under cells, and turns back into an
    // equal collection once given the key type.
    assertEquals(ann, KeyedCellCollection.of(Type.STRING, asMap));

    Record<String> empty = Record.emptyRecord("nobody");
    assertTrue(empty.isEmpty());
    // An empty record equals a collection with the same key and no cells.
    assertEquals(KeyedCellCollection.of("nobody"), empty);
  }

  @Test
  public void typesAreFoundByTheirJavaClassAndOrdinal() {
    assertSame(Type.INT, Type.forJdkType(Integer.class));
    assertSame(Type.BYTES, Type.forJdkType(byte[].class));
    assertSame(Type.MAP, Type.forJdkType(StoreMap.newMap().getClass()));
    assertSame(Type.LIST, Type.forJdkType(StoreList.newList().getClass()));
    // A class with no store type, such as Float, gives null rather than an error.
    assertNull(Type.forJdkType(Float.class));
    for (Type.Enum e : Type.Enum.values()) {
      Type<?> type = Type.fromOrdinal(e.ordinal());
      assertEquals(e, type.asEnum());
      // Every ordinal round trips, and defining a cell keeps its type.
      assertEquals(type, CellDefinition.define("x", type).type());
    }
    assertTrue(CellDefinition.define("m", Type.MAP) instanceof MapCellDefinition);
    assertTrue(CellDefinition.define("s", Type.STRING) instanceof StringCellDefinition);
  }

  @Test
  public void cellRejectsNullValuesAndUnsupportedClasses() {
    try {
      Cell.cell("x", null);
      fail();
    } catch (NullPointerException e) {
      // The exact messages are part of what is checked.
      assertEquals("Cell value must be non-null", e.getMessage());
    }
    try {
      Cell.cell("x", 1.5f);
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("No support for type: class java.lang.Float", e.getMessage());
    }
  }

  @Test
  public void aSubsetOfASubsetShowsOnlyWhatBothSelect() {
    KeyedCellCollection<Integer> record = KeyedCellCollection.of(1, AGE.newCell(3), NAME.newCell("n"), PHOTO.newCell(new byte[0]));
    // Selecting AGE and NAME, then NAME and PHOTO, leaves only NAME, and PHOTO stays hidden
    // although the record holds it.
    KeyedCellCollection<Integer> nested = record.subset(AGE, NAME).subset(NAME, PHOTO);
    assertEquals(KeyedCellCollection.of(1, NAME.newCell("n")), nested);
    assertEquals(Optional.empty(), nested.get(PHOTO));
    assertEquals(Integer.valueOf(1), nested.getKey());
  }

  @Test
  public void collectionsWithTheSameKeyAndCellsAreEqualWhateverTheirClass() {
    KeyedCellCollection<Long> detached = KeyedCellCollection.of(5L, NAME.newCell("a"), PHOTO.newCell(new byte[] {7}));
    KeyedCellCollection<Long> view = KeyedCellCollection.of(5L, NAME.newCell("a"), AGE.newCell(1), PHOTO.newCell(new byte[] {7}))
        .subset(new HashSet<>(Arrays.asList(NAME, PHOTO)));
    Record<Long> record = ComplexRecord.mutableRecord(5L, StoreMap.newMap().with("name", "a").with("photo", new byte[] {7})).toRecord();
    for (KeyedCellCollection<?> one : Arrays.asList(detached, view, record)) {
      for (KeyedCellCollection<?> other : Arrays.asList(detached, view, record)) {
        // Equality and hash codes must agree across a detached collection, a subset view and a
        // record built from a store map.
        assertEquals(one, other);
        assertEquals(one.hashCode(), other.hashCode());
      }
    }
    assertNotEquals(detached, KeyedCellCollection.of(6L, NAME.newCell("a"), PHOTO.newCell(new byte[] {7})));
    assertNotEquals(detached, KeyedCellCollection.of(5L, NAME.newCell("a"), PHOTO.newCell(new byte[] {8})));
    // A different key, different bytes or a missing cell each break equality.
    assertNotEquals(detached, KeyedCellCollection.of(5L, NAME.newCell("a")));
  }

  @Test
  public void aCellSetHoldsOneCellAName() {
    KeyedCellCollection<Integer> record = KeyedCellCollection.of(1, Cell.cell("a", 1), Cell.cell("a", "one"));
    // Two cells named a collapse to one, and the later one wins.
    assertEquals(1, record.size());
    assertEquals(Optional.of("one"), record.get("a"));
  }

  @Test
  public void ofStoreMapFallsBackToTheDeprecatedNamesAndReportsWhatIsMissing() throws Exception {
    StoreMap cells = StoreMap.newMap().with("age", 7);
    StoreMap deprecated = StoreMap.newMap().with("$key", "k").with("$cells", cells);
    // With only the old $key and $cells names, the collection still reads.
    assertEquals(KeyedCellCollection.of("k", AGE.newCell(7)), KeyedCellCollection.of(deprecated));
    StoreMap both = StoreMap.newMap().with("$key", "old").with("key", "new").with("cells", cells);
    // When both names are present, key wins over $key.
    assertEquals("new", KeyedCellCollection.of(both).getKey());

    assertParseError("Key value not found.", StoreMap.newMap().with("cells", cells));
    assertParseError("Cell submap not found.", StoreMap.newMap().with("key", 1));
    assertParseError("Cell submap wrong type.", StoreMap.newMap().with("key", 1).with("cells", 2));
    try {
      // With LONG as the key type the int key 1 is refused; with INT, below, it is accepted.
      KeyedCellCollection.of(Type.LONG, StoreMap.newMap().with("key", 1).with("cells", cells));
      fail();
    } catch (ComplexDataParseException e) {
      assertEquals("Key wrong type", e.getMessage());
    }
    assertFalse(KeyedCellCollection.of(Type.INT, StoreMap.newMap().with("key", 1).with("cells", cells)).isEmpty());
  }

  /**
   * Parses with the overload that takes no key type and expects exactly the given message.
   */
  private static void assertParseError(String message, StoreMap map) {
    try {
      KeyedCellCollection.of(map);
      fail();
    } catch (ComplexDataParseException e) {
      assertEquals(message, e.getMessage());
    }
  }
}
