package com.symelia.store;

import com.symelia.store.definition.ComplexDataParseException;
import com.symelia.store.definition.ComplexDataParser;
import com.symelia.store.definition.ComplexDataParser.KeyedCellCollectionReader;
import com.symelia.store.definition.ComplexDataParser.KeyedCellCollectionWriter;
import org.junit.Test;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ComplexDataTextTest {

  @Test
  public void mapsAndListsPrintAndParseBack() throws Exception {
    StoreMap map = StoreMap.newMap().with("name", "Ann").with("tags", StoreList.newList().with("a", "b").with(3));
    assertEquals("{\"name\":\"Ann\",\"tags\":[\"a\",\"b\",3]}", map.toString(true));
    assertEquals("{\n  \"name\": \"Ann\",\n  \"tags\": [\n    \"a\",\n    \"b\",\n    3\n  ]\n}", map.toString(false));
    assertEquals(map, StoreMap.mapOf(map.toString(false)));

    StoreList list = StoreList.listOf("[1, [2L], {}]");
    assertEquals(StoreList.newList().with(1).with(StoreList.newList().with(2L)).with(StoreMap.newMap()), list);

    StoreMap copy = map.mutableCopy();
    copy.put("name", TypedValue.typedValue("Bob"));
    assertEquals("Ann", map.get("name").value());
    assertEquals("Bob", copy.get("name").value());
  }

  @Test
  public void theParserReadsDocumentsOneAfterAnother() throws Exception {
    ComplexDataParser parser = ComplexData.parser(new StringReader(
        "{\"key\": 1, \"cells\": {\"a\": 'x'}} [true] {\"b\": 2.5}\n{\"key\": 2, \"cells\": {}}"));
    assertEquals(KeyedCellCollection.of(1, Cell.cell("a", 'x')), parser.nextKeyedCellCollection());
    assertEquals(StoreList.newList().with(true), parser.nextList());
    assertEquals(StoreMap.newMap().with("b", 2.5), parser.nextMap());
    assertEquals(KeyedCellCollection.of(2), parser.nextKeyedCellCollection(Type.INT));
    assertNull(parser.nextMap());

    parser.reset("[1] {\"skipped\": [2]} [3]");
    assertEquals(StoreList.newList().with(1), parser.nextList());
    assertEquals(StoreList.newList().with(3), parser.nextList());
    assertNull(parser.nextList());
  }

  @Test
  public void theWriterOutputIsReadBackByTheReader() throws Exception {
    List<KeyedCellCollection<String>> records = Arrays.asList(
        KeyedCellCollection.of("a", Cell.cell("n", 1), Cell.cell("m", StoreMap.newMap().with("x", new byte[] {1}))),
        KeyedCellCollection.of("b", Cell.cell("key", "a cell named key")));
    StringWriter out = new StringWriter();
    try (KeyedCellCollectionWriter writer = new KeyedCellCollectionWriter(out)) {
      writer.write(records.get(0), true);
      writer.write(records.get(1), false);
    }
    List<KeyedCellCollection<String>> read = new ArrayList<>();
    new KeyedCellCollectionReader<>(new StringReader(out.toString()), Type.STRING).forEach(read::add);
    assertEquals(records, read);

    try {
      new KeyedCellCollectionReader<>(new StringReader(out.toString()), Type.INT).iterator();
      fail();
    } catch (IllegalStateException e) {
      assertTrue(e.getMessage().startsWith("Key type mismatch"));
    }
  }

  @Test
  public void complexRecordsPrintAndParseBack() throws Exception {
    ComplexRecord<Long> record = ComplexRecord.mutableRecord(7L, StoreMap.newMap().with("n", 1).with("m", StoreMap.newMap().with("y", "z")));
    String text = record.toString(true);
    assertEquals("{\"$key\":7L,\"$cells\":{\"n\":1,\"m\":{\"y\":\"z\"}}}", text);
    assertEquals(record, ComplexRecord.recordOf(Type.LONG, text));

    Record<Long> asRecord = record.toRecord();
    assertEquals(KeyedCellCollection.of(7L, Cell.cell("n", 1), Cell.cell("m", StoreMap.newMap().with("y", "z"))), asRecord);
    ComplexRecord<Long> view = ComplexRecord.fromRecord(asRecord);
    assertEquals(record, view);
    assertEquals(view, record);
    assertEquals(record.hashCode(), view.hashCode());
    assertEquals(text, view.toString(true));

    try {
      ComplexRecord.recordOf(Type.STRING, text);
      fail();
    } catch (ComplexDataParseException e) {
      assertEquals("Key wrong type", e.getMessage());
    }
  }

  @Test
  public void everyTypeSurvivesARoundTripInBothForms() throws Exception {
    StoreMap map = StoreMap.newMap()
        .with("bool", true).with("char", '\'').with("int", -3).with("long", 3L).with("bigLong", Long.MIN_VALUE)
        .with("double", 3.0).with("exp", 1e-300).with("nan", Double.NaN).with("inf", Double.NEGATIVE_INFINITY)
        .with("string", "q\"uote\\ \n\t\u0001 é").with("empty", "").with("bytes", new byte[] {0, -1, 127})
        .with("map", StoreMap.newMap().with("in", StoreList.newList()))
        .with("list", StoreList.newList().with(1).with(1L).with(1.0).with('1').with("1"));
    for (boolean compact : new boolean[] {true, false}) {
      StoreMap back = StoreMap.mapOf(map.toString(compact));
      assertEquals(map, back);
      for (String name : map.keySet()) {
        assertEquals(name, map.get(name).type(), back.get(name).type());
      }
    }
    assertArrayEquals(new byte[] {0, -1, 127}, (byte[]) StoreMap.mapOf(map.toString(true)).get("bytes").value());
    assertNotEquals(StoreList.newList().with(1), StoreList.newList().with(1L));
  }

  @Test
  public void textThatDoesNotParseIsReported() {
    for (String bad : Arrays.asList("", "{", "{\"a\" 1}", "{\"a\": 1,}", "{a: 1}", "{\"a\": 'ab'}", "{\"a\": 1.5L}",
        "{\"a\": <not base64>}", "{\"a\": \"\\q\"}", "{\"a\": tru}", "[1]", "{\"a\": 99999999999999999999}")) {
      try {
        StoreMap.mapOf(bad);
        fail(bad);
      } catch (ComplexDataParseException e) {
        // expected
      }
    }
  }

  @Test
  public void typesTheStoreDoesNotHoldAreDroppedByTheParser() throws Exception {
    StoreMap map = ComplexData.parser("{\"a\": null, \"b\": [1, null, 2], \"c\": {\"d\": null, \"e\": [null]}}").nextMap();
    assertEquals(StoreMap.mapOf("{\"b\": [1, 2], \"c\": {\"e\": []}}"), map);
    assertEquals(StoreList.listOf("[[]]"), ComplexData.parser("[[null], null]").nextList());
  }

  @Test
  public void readOnlyValuesRefuseChangesAndCopyToMutableOnes() throws Exception {
    StoreMap outer = StoreMap.mapOf("{\"inner\": {\"a\": 1}, \"list\": [1]}");
    StoreMap inner = outer.get("inner").ifMap().get();
    StoreList list = outer.get("list").ifList().get();
    assertFalse(inner.isMutable());
    expectUnsupported(() -> inner.put("b", TypedValue.typedValue(2)));
    expectUnsupported(() -> inner.remove("a"));
    expectUnsupported(inner::clear);
    expectUnsupported(() -> list.add(TypedValue.typedValue(2)));
    expectUnsupported(() -> list.set(0, TypedValue.typedValue(2)));
    expectUnsupported(() -> list.remove(0));

    ComplexRecord<Integer> view = ComplexRecord.fromRecord(Record.emptyRecord(1));
    expectUnsupported(() -> view.put("a", TypedValue.typedValue(1)));

    StoreMap copy = inner.mutableCopy();
    assertTrue(copy.isMutable());
    copy.put("b", TypedValue.typedValue(2));
    assertEquals(2, copy.size());
    assertEquals(1, inner.size());
    assertEquals(1, outer.get("inner").ifMap().get().size());
  }

  private static void expectUnsupported(Runnable change) {
    try {
      change.run();
      fail();
    } catch (UnsupportedOperationException e) {
      // expected
    }
  }
}
