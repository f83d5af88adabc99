/*
 * Runs the store library end to end on three people: defines name, age and address cells, writes
 * the records as text and reads them back with LONG keys, then looks into the nested address map
 * and filters and sorts the records with composed functions.
 */
package com.symelia.example;

import com.symelia.store.KeyedCellCollection;
import com.symelia.store.Record;
import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.Type;
import com.symelia.store.definition.CellDefinition;
import com.symelia.store.definition.ComplexDataParser.KeyedCellCollectionReader;
import com.symelia.store.definition.ComplexDataParser.KeyedCellCollectionWriter;
import com.symelia.store.definition.IntCellDefinition;
import com.symelia.store.definition.MapCellDefinition;
import com.symelia.store.definition.StringCellDefinition;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The library's example: records of cells written as SON text and read back, values found in a
 * nested map by a dot spec, and the records filtered and sorted with the DSL.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    StringCellDefinition name = CellDefinition.defineString("name");
    IntCellDefinition age = CellDefinition.defineInt("age");
    MapCellDefinition address = CellDefinition.defineMap("address");

    // Bob has no address and Cid an empty phone list, so the lookups and the filter meet both a
    // missing map and an empty list.
    List<KeyedCellCollection<Long>> people = Arrays.asList(
        KeyedCellCollection.of(1L, name.newCell("Ann"), age.newCell(34),
            address.newCell(StoreMap.newMap().with("city", "Lyon").with("phones", StoreList.newList().with("04 1", "06 2")))),
        KeyedCellCollection.of(2L, name.newCell("Bob"), age.newCell(27)),
        KeyedCellCollection.of(3L, name.newCell("Cid"), age.newCell(41),
            address.newCell(StoreMap.newMap().with("city", "Nice").with("phones", StoreList.newList()))));

    StringWriter text = new StringWriter();
    // The try block closes the writer before text is printed or read back.
    try (KeyedCellCollectionWriter writer = new KeyedCellCollectionWriter(text)) {
      for (KeyedCellCollection<Long> person : people) {
        writer.write(person, true);
      }
    }
    System.out.print("As SON text:\n" + text);

    List<KeyedCellCollection<Long>> read = new ArrayList<>();
    // Type.LONG gives the reader the key type; the keys written above are longs.
    new KeyedCellCollectionReader<>(new StringReader(text.toString()), Type.LONG).forEach(read::add);
    System.out.println("Read back equal to the written ones: " + read.equals(people));

    for (KeyedCellCollection<Long> person : read) {
      // Both lookups reach into the same address map: one from the address definition by city, the
      // other by a spec that starts at the address cell.
      System.out.println(name.valueOrFail().apply(person) + ": city " + address.find("city").strings().firstOrElse("-").apply(person)
          + ", first phone " + Record.findFunction("address.phones[0]").strings().firstOrElse("-").apply(person));
    }

    // With the data above, only Ann is over 30 with a phone; Cid is older but lists none.
    List<String> overThirty = read.stream()
        .filter(age.value().isGreaterThan(30).and(address.find("phones.*").notEmpty()))
        .sorted(age.intValueOr(0).asComparator().reversed())
        .map(name.valueOrFail())
        .collect(Collectors.toList());
    System.out.println("Over 30 with a phone, oldest first: " + overThirty);
  }
}
