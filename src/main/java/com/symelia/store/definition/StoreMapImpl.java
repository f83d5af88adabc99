/*
 * Presents a tree of SON map values as a Java Map from String keys to TypedValue. Every read
 * converts stored values through SonBridge, and every write converts the incoming value back to a
 * MutableSonValue. Each instance reads from one backing map: mmap, made by the constructors that
 * copy or build a writable map, or rmap, kept as given by the ReadableSonMap constructor. liveMap
 * picks whichever is set. Writes are gated by the mutable flag, not by which field is set, so a
 * copied map can still be read-only. The keySet, values and entrySet views query liveMap on each
 * call instead of holding a snapshot.
 */
package com.symelia.store.definition;

import com.symelia.store.ComplexData;
import com.symelia.store.StoreMap;
import com.symelia.store.TypedValue;
import com.symelia.store.TypedValueSelection;
import com.symelia.store.function.TypedValueSelectionImpl;
import com.symelia.tcson.MutableSonMap;
import com.symelia.tcson.ReadableSonMap;
import com.symelia.tcson.Son;
import com.symelia.tcson.SonMap;
import com.symelia.tcson.SonMapValue;
import com.symelia.tcson.SonValue;
import com.symelia.tcson.mutable.MutableSonValue;
import com.symelia.tcson.parser.query.ParseException;
import com.symelia.tcson.query.SonDotTraversal;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class StoreMapImpl implements StoreMap {

  /**
   * Only the ReadableSonMap constructor sets this, and it keeps the caller's map by reference; it
   * is null for every other constructor.
   */
  private final SonMap<? extends SonMapValue> rmap;
  private final boolean mutable;
  /**
   * Every constructor except the ReadableSonMap one sets this, and put, remove and clear act on it
   * directly.
   */
  final MutableSonMap mmap;

  public StoreMapImpl(Map<String, TypedValue<?>> incoming) {
    this.mutable = true;
    if (incoming instanceof StoreMapImpl) {
      // A StoreMapImpl source is copied through deepCopy of its live map instead of converting
      // each value through SonBridge.
      this.mmap = ((StoreMapImpl) incoming).liveMap().deepCopy();
      this.rmap = null;
    } else {
      this.mmap = Son.writeableMap();
      this.rmap = null;
      // Any other Map is written into the fresh writable map by SonBridge.
      SonBridge.writeToMutableMap(mmap, incoming);
    }
  }

  public StoreMapImpl(ReadableSonMap rmap) {
    this.rmap = rmap;
    mmap = null;
    mutable = false;
  }

  public StoreMapImpl(MutableSonMap mutable) {
    this(mutable, true);
  }

  /**
   * With mutable false the copy is still kept in mmap and read normally, but put, remove and clear
   * throw UnsupportedOperationException.
   */
  public StoreMapImpl(MutableSonMap map, boolean mutable) {
    this.mutable = mutable;
    mmap = map.deepCopy();
    rmap = null;
  }

  public StoreMapImpl() {
    this.mmap = Son.writeableMap();
    this.rmap = null;
    this.mutable = true;
  }

  @Override
  public TypedValueSelection find(String dotSpec) {
    try {
      // The dot path is parsed again on every call. Each match is converted with typedValueOf(sv,
      // false) and kept in match order in the returned selection.
      SonDotTraversal parsed = new SonDotTraversal(dotSpec);
      List<SonValue> ret = parsed.matches(liveMap(), false);
      List<TypedValue<?>> list = ret.stream().map((sv) -> SonBridge.typedValueOf(sv, false))
              .collect(Collectors.toList());
      return new TypedValueSelectionImpl(list);
    } catch (ParseException e) {
      throw new ComplexData.DotSpecParseException(e);
    }
  }

  @Override
  public StoreMapImpl mutableCopy() {
    // The result is always mutable, even when copied from a read-only map, because the
    // one-argument MutableSonMap constructor sets the flag true; that constructor then calls
    // deepCopy once more on this copy.
    return new StoreMapImpl(liveMap().deepCopy());
  }

  @Override
  public boolean isMutable() {
    return this.mutable;
  }

  public SonMap<? extends SonMapValue> liveMap() {
    // mmap wins whenever it is set, so a map built with mutable false still reads from its own
    // copy.
    return mmap == null ? rmap : mmap;
  }

  @Override
  public int size() {
    return liveMap().size();
  }

  @Override
  public boolean isEmpty() {
    return liveMap().size() == 0;
  }

  @Override
  public boolean containsKey(Object key) {
    // A non-String key throws ClassCastException, and a key counts as present only when the lookup
    // is non-null.
    return liveMap().get((String) key) != null;
  }

  @Override
  public boolean containsValue(Object value) {
    // Linear scan that compares the argument with each entry's TypedValue, as Map requires and as
    // BuildableMapFunction.containsValue passes it.
    for (TypedValue<?> val : values()) {
      if (val.equals(value)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public TypedValue<?> get(Object key) {
    SonMapValue value = liveMap().get((String) key);
    if (value != null) {
      return SonBridge.typedValueOf(value, false);
    }
    return null;
  }

  @Override
  public TypedValue<?> put(String key, TypedValue<?> value) {
    // checkMutable runs before the value is converted, so a read-only map throws without touching
    // its argument. The old value is read before the overwrite so the previous entry, or null, can
    // be returned.
    checkMutable();
    MutableSonValue msv = SonBridge.asMutableSonValue(value);
    TypedValue<?> old = get(key);
    mmap.put(new MutableSonValue.MapValue(key, msv.getType(), msv.getValue()));
    return old;
  }

  private void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException("Not a mutable StoreMap.");
    }
  }

  @Override
  public TypedValue<?> remove(Object key) {
    checkMutable();
    // This follows the same order as put: the previous value is captured first, so removing an
    // absent key returns null.
    TypedValue<?> old = get(key);
    mmap.remove((String) key);
    return old;
  }

  @Override
  public void putAll(Map<? extends String, ? extends TypedValue<?>> m) {
    // Each entry goes through put, so a read-only map throws on the first entry, while an empty
    // argument returns without error.
    m.forEach(this::put);
  }

  @Override
  public void clear() {
    checkMutable();
    mmap.clear();
  }

  @Override
  public Set<String> keySet() {
    return new AbstractSet<String>() {
      @Override
      public Iterator<String> iterator() {
        // None of the view iterators override remove, so removing a present element through
        // keySet, values or entrySet throws UnsupportedOperationException.
        return liveMap().keys().iterator();
      }

      @Override
      public int size() {
        return liveMap().size();
      }

      @Override
      public boolean contains(Object o) {
        return liveMap().get((String) o) != null;
      }
    };
  }

  @Override
  public Collection<TypedValue<?>> values() {
    return new AbstractCollection<TypedValue<?>>() {
      @Override
      public Iterator<TypedValue<?>> iterator() {
        Iterator<? extends SonMapValue> iter = liveMap().iterator();
        return new Iterator<TypedValue<?>>() {
          @Override
          public boolean hasNext() {
            return iter.hasNext();
          }

          @Override
          public TypedValue<?> next() {
            // Checking hasNext first makes an exhausted iterator throw NoSuchElementException, as
            // the Iterator contract requires.
            if (hasNext()) {
              return SonBridge.typedValueOf(iter.next(), false);
            } else {
              throw new NoSuchElementException();
            }
          }
        };
      }

      @Override
      public int size() {
        return liveMap().size();
      }
    };
  }

  @Override
  public Set<Map.Entry<String, TypedValue<?>>> entrySet() {
    return new AbstractSet<Map.Entry<String, TypedValue<?>>>() {
      @Override
      public Iterator<Map.Entry<String, TypedValue<?>>> iterator() {
        Iterator<? extends SonMapValue> iter = liveMap().iterator();

        return new Iterator<Map.Entry<String, TypedValue<?>>>() {
          @Override
          public boolean hasNext() {
            return iter.hasNext();
          }

          @Override
          public Map.Entry<String, TypedValue<?>> next() {
            if (hasNext()) {
              SonMapValue n = iter.next();
              // Entries are SimpleImmutableEntry, so setValue throws and changes must go through
              // put.
              return new AbstractMap.SimpleImmutableEntry<String, TypedValue<?>>(n.getKey(),
                      SonBridge.typedValueOf(n, false));
            } else {
              throw new NoSuchElementException();
            }
          }
        };
      }

      @Override
      public int size() {
        return liveMap().size();
      }
    };
  }

  @Override
  public String toString(boolean skipWhitespace) {
    return Son.SONPrinters.SON_VERBOSE.printer(skipWhitespace).printMap(liveMap());
  }

  @Override
  public String toString() {
    return toString(false);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact same class is required, and then the two backing maps are compared with
    // deepEquals, so a read-only and a mutable instance with equal content are equal.
    if (o == null || getClass() != o.getClass()) return false;
    StoreMapImpl omap = (StoreMapImpl) o;
    return omap.liveMap().deepEquals(liveMap());
  }

  @Override
  public int hashCode() {
    // The hash uses deepHashCode of the same live map that equals compares, so equal instances
    // hash alike.
    return Objects.hash(1, liveMap().deepHashCode());
  }
}
