/*
 * Read-only view that presents a Record as a keyed map of typed values, building each entry from a
 * cell on every iteration instead of storing a copy. find parses a dot path, picks the top-level
 * values named by its first step, and hands any map or list values among them to the traversal for
 * the remaining steps. mutableCopy turns the view into a ComplexMutableRecordImpl with copies of
 * nested maps and lists, and toString prints the key and cells under $key and $cells. Equality and
 * hashing follow the same key-plus-entries rules as the mutable record.
 */
package com.symelia.store.definition;

import com.symelia.store.Cell;
import com.symelia.store.ComplexData;
import com.symelia.store.ComplexRecord;
import com.symelia.store.Record;
import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.Type;
import com.symelia.store.TypedValue;
import com.symelia.store.TypedValueSelection;
import com.symelia.store.function.TypedValueSelectionImpl;
import com.symelia.tcson.SonValue;
import com.symelia.tcson.parser.FieldReference;
import com.symelia.tcson.parser.query.ParseException;
import com.symelia.tcson.query.SonDotTraversal;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ComplexRecordImpl<K extends Comparable<K>> extends AbstractMap<String, TypedValue<?>> implements ComplexRecord<K> {
  private final Record<K> record;

  public ComplexRecordImpl(Record<K> record) {
    Objects.requireNonNull(record);
    this.record = record;
  }

  @Override
  public K getKey() {
    return record.getKey();
  }

  @Override
  public int size() {
    return record.size();
  }

  @Override
  public boolean isEmpty() {
    return record.isEmpty();
  }

  @Override
  public boolean isMutable() {
    return false;
  }

  @Override
  public TypedValue<?> get(Object key) {
    // The key is cast to String, so a non-String argument throws ClassCastException instead of
    // returning null; a missing cell yields null, as Map.get expects.
    return record.cell((String)key).map(TypedValue::typedValue).orElse(null);
  }

  @Override
  public Set<Entry<String, TypedValue<?>>> entrySet() {
    // A new set over the record on each call; entries are SimpleImmutableEntry and the iterator
    // has no remove, so setValue, the inherited AbstractMap put and removal all throw, keeping the
    // view read-only.
    return new AbstractSet<Entry<String, TypedValue<?>>>() {
      @Override
      public Iterator<Entry<String, TypedValue<?>>> iterator() {
        final Iterator<Cell<?>> base = record.iterator();
        return new Iterator<Entry<String, TypedValue<?>>>() {
          @Override
          public boolean hasNext() {
            return base.hasNext();
          }

          @Override
          public Entry<String, TypedValue<?>> next() {
            if (this.hasNext()) {
              Cell<?> cell = base.next();
              return new SimpleImmutableEntry<>(cell.definition().name(), TypedValue.typedValue(cell));
            } else {
              throw new NoSuchElementException();
            }
          }
        };
      }

      @Override
      public int size() {
        return record.size();
      }
    };
  }

  @Override
  public TypedValueSelection find(String dotSpec) {
    SonDotTraversal parsed;
    try {
      // Syntax errors in the path are rethrown as the unchecked DotSpecParseException.
      parsed = new SonDotTraversal(dotSpec);
    } catch (ParseException e) {
      throw new ComplexData.DotSpecParseException(e);
    }

    if (!parsed.getTraversalSpec().isEmpty()) {
      List<TypedValue<?>> firstVals = new ArrayList<>();
      // Taking off the first step leaves the rest of the spec to apply beneath the chosen
      // top-level values; parsed is local, so this change affects only this call.
      FieldReference top = parsed.getTraversalSpec().remove(0);
      switch (top.getType()) {
        // A wildcard first step selects every top-level cell value.
        case WILD:
          firstVals.addAll(values());
          break;
        case MAP:
          // A named step selects at most one cell; an absent name leaves firstVals empty, and the
          // selection comes back empty.
          TypedValue<?> cellValue = get(top.mapRef().getFieldName());
          if (cellValue != null) {
            firstVals.add(cellValue);
          }
          break;
        // Any other step kind matches nothing at the top level.
        default:
          break;
      }

      // With nothing selected or no steps left, the first-level values are the result: a one-step
      // path naming cell a returns just a's value.
      if (firstVals.isEmpty() || parsed.getTraversalSpec().isEmpty()) {
        return new TypedValueSelectionImpl(firstVals);
      } else {
        List<TypedValue<?>> all = new ArrayList<>();
        for (TypedValue<?> val : firstVals) {
          // Every MAP or LIST value is traversed, and their matches are returned together. Scalar
          // values are skipped; if none is a container, the selection is empty.
          switch (val.type().asEnum()) {
            case MAP:
              // The cast assumes MAP values hold a StoreMapImpl; its live map goes to the
              // traversal without a copy, and each match is converted back to a TypedValue.
              StoreMapImpl map = (StoreMapImpl)val.value();
              List<SonValue> mapMatches = parsed.matches(map.liveMap(), false);
              all.addAll(mapMatches.stream().map(sv -> SonBridge.typedValueOf(sv, false)).collect(Collectors.toList()));
              break;
            case LIST:
              StoreListImpl theList = (StoreListImpl)val.value();
              List<SonValue> listMatches = parsed.matches(theList.liveList(), false);
              all.addAll(listMatches.stream().map(sv -> SonBridge.typedValueOf(sv, false)).collect(Collectors.toList()));
              break;
          }
        }
        return new TypedValueSelectionImpl(all);
      }
    }
    // An empty path selects nothing rather than the whole record.
    return new TypedValueSelectionImpl(Collections.emptyList());
  }

  @Override
  public ComplexRecord<K> mutableCopy() {
    // Maps and lists are replaced by their mutableCopy(); every other value is put as it is.
    StoreMap m = StoreMap.newMap();
    for (Entry<String, TypedValue<?>> ent : this.entrySet()) {
      switch (ent.getValue().type().asEnum()) {
        case MAP:
          // orElseThrow can only fire if a value reports MAP but has no map, so AssertionError
          // marks that broken invariant.
          m.put(ent.getKey(), TypedValue.typedValue(ent.getValue().ifMap().orElseThrow(AssertionError::new).mutableCopy()));
          break;
        case LIST:
          m.put(ent.getKey(), TypedValue.typedValue(ent.getValue().ifList().orElseThrow(AssertionError::new).mutableCopy()));
          break;
        default:
          m.put(ent.getKey(), ent.getValue());
          break;
      }
    }

    return new ComplexMutableRecordImpl<>(this.getKey(), m);
  }

  @Override
  public String toString(boolean skipWhitespace) {
    // As in ComplexRecord's default, the key type comes from the key's runtime class; the cells
    // are copied into a fresh StoreMapImpl and nested as the $cells field.
    Type<K> typ = Type.forJdkType(record.getKey().getClass());
    StoreMapImpl cellMap = new StoreMapImpl();
    for (Entry<String, TypedValue<?>> ent : this.entrySet()) {
      cellMap.put(ent.getKey(), ent.getValue());
    }
    StoreMap m = StoreMap.newMap();
    m.put(COMPLEX_KEY_FIELD_NAME, TypedValue.typedValue(typ, getKey()));
    m.put(COMPLEX_CELLS_FIELD_NAME, TypedValue.typedValue(cellMap));
    return m.toString(skipWhitespace);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof ComplexRecord)) {
      return false;
    }

    ComplexRecord<?> other = (ComplexRecord<?>) o;
    if (this.getKey().equals(other.getKey()) && (this.size() == other.size())) {
      // AbstractSet.contains scans this view's iterator, so the check rebuilds entries for each
      // lookup and grows quadratically with the cell count.
      return this.entrySet().containsAll(other.entrySet());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Summed entry hashes ignore cell order; the formula matches ComplexMutableRecordImpl, so
    // equal records of either class hash alike.
    return Objects.hash(getKey().hashCode(),
        entrySet().stream().mapToInt(Entry::hashCode).sum());
  }

  @Override
  public String toString() {
    return this.toString(false);
  }
}
