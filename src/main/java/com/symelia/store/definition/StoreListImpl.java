/*
 * Presents a SON list as a java.util.List of TypedValue. It holds either a ReadableSonList or a
 * MutableSonList, and liveList returns whichever is non-null. Reads convert each SON element
 * through SonBridge.typedValueOf on every access, so nested maps and lists come back read-only.
 * Writes convert through SonBridge.asMutableSonValue and are allowed only when the mutable flag is
 * set. The flag, not the presence of mlist, is what gates writes: the two-argument constructor can
 * hold an mlist and still be read-only.
 */
package com.symelia.store.definition;

import com.symelia.store.ComplexData;
import com.symelia.store.StoreList;
import com.symelia.store.TypedValue;
import com.symelia.store.TypedValueSelection;
import com.symelia.store.function.TypedValueSelectionImpl;
import com.symelia.tcson.MutableSonList;
import com.symelia.tcson.ReadableSonList;
import com.symelia.tcson.Son;
import com.symelia.tcson.SonList;
import com.symelia.tcson.SonValue;
import com.symelia.tcson.mutable.MutableSonValue;
import com.symelia.tcson.parser.query.ParseException;
import com.symelia.tcson.query.SonDotTraversal;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.stream.Collectors;

public class StoreListImpl extends AbstractList<TypedValue<?>> implements StoreList {
  private final SonList<? extends SonValue> rlist;
  private final boolean mutable;

  final MutableSonList mlist;

  public StoreListImpl(List<TypedValue<?>> incoming) {
    this.mutable = true;

    // A StoreListImpl source is copied at SON level, which skips per-element conversion. Any other
    // list is converted element by element.
    if (incoming instanceof StoreListImpl) {
      this.mlist = ((StoreListImpl)incoming).liveList().deepCopy();
      this.rlist = null;
    } else {
      this.mlist = Son.writeableList();
      this.rlist = null;

      SonBridge.writeToMutableList(mlist, incoming);
    }
  }

  /**
   * The reader is kept as given, without a copy. Because mutable is false, checkMutable stops
   * every write before the null mlist is touched.
   */
  public StoreListImpl(ReadableSonList rlist) {
    this.rlist = rlist;
    this.mlist = null;
    this.mutable = false;
  }

  public StoreListImpl(MutableSonList mlist) {
    this(mlist, true);
  }

  public StoreListImpl(MutableSonList mlist, boolean mutable) {
    this.mutable = mutable;
    // Stores the result of deepCopy rather than the argument itself, even when mutable is false.
    this.mlist = mlist.deepCopy();
    this.rlist = null;
  }

  public StoreListImpl() {
    this.mlist = Son.writeableList();
    this.rlist = null;
    this.mutable = true;
  }

  @Override
  public TypedValueSelection find(String dotSpec) {
    try {
      SonDotTraversal parsed = new SonDotTraversal(dotSpec);
      // Matches are converted as read-only values, so lists found by a query cannot be edited
      // through the selection.
      List<SonValue> ret = parsed.matches(liveList(), false);
      List<TypedValue<?>> list = ret
              .stream()
              .map(sv->SonBridge.typedValueOf(sv, false))
              .collect(Collectors.toList());
      return new TypedValueSelectionImpl(list);
    } catch(ParseException e) {
      // A malformed dotSpec surfaces as the unchecked DotSpecParseException rather than the query
      // parser's checked exception.
      throw new ComplexData.DotSpecParseException(e);
    }
  }

  @Override
  public TypedValue<?> get(int index) {
    // Each call builds a new TypedValue. To change a nested list, take a mutableCopy, edit it,
    // then set it back at this index.
    SonValue ret = liveList().get(index);
    return SonBridge.typedValueOf(ret, false);
  }

  public SonList<? extends SonValue> liveList() {
    return (mlist == null) ? rlist : mlist;
  }

  @Override
  public StoreListImpl mutableCopy() {
    // The result is always mutable, whatever this list's flag is, because the single-argument
    // constructor passes true.
    return new StoreListImpl(liveList().deepCopy());
  }

  @Override
  public boolean isMutable() {
    return mutable;
  }

  private void checkMutable() {
    if (!mutable) throw new UnsupportedOperationException("Not a mutable StoreList");
  }

  @Override
  public int size() {
    return liveList().size();
  }

  @Override
  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * The returned iterator does not override remove, so removing through it throws
   * UnsupportedOperationException even on a mutable list.
   */
  @Override
  public Iterator<TypedValue<?>> iterator() {
    Iterator<? extends SonValue> base = liveList().iterator();
    return new Iterator<TypedValue<?>>() {
      @Override
      public boolean hasNext() {
        return base.hasNext();
      }

      @Override
      public TypedValue<?> next() {
        if (hasNext()) {
          SonValue sonValue = base.next();
          return SonBridge.typedValueOf(sonValue, false);
        } else {
          throw new NoSuchElementException();
        }
      }
    };
  }

  @Override
  public boolean add(TypedValue<?> value) {
    checkMutable();
    mlist.add(SonBridge.asMutableSonValue(value));
    return true;
  }

  @Override
  public TypedValue<?> set(int index, TypedValue<?> element) {
    checkMutable();
    // The prior element is read before the overwrite so that it can be returned, converted as a
    // read-only value.
    MutableSonValue prior = mlist.get(index);
    mlist.set(index, SonBridge.asMutableSonValue(element));
    return SonBridge.typedValueOf(prior, false);
  }

  @Override
  public void add(int index, TypedValue<?> element) {
    checkMutable();
    mlist.add(index, SonBridge.asMutableSonValue(element));
  }

  @Override
  public TypedValue<?> remove(int index) {
    checkMutable();
    // Same pattern as set: capture the element first, then remove it by index.
    MutableSonValue prior = mlist.get(index);
    mlist.remove(index);
    return SonBridge.typedValueOf(prior, false);
  }

  @Override
  public void clear() {
    checkMutable();
    mlist.clear();
  }

  @Override
  public boolean remove(Object o) {
    checkMutable();
    // AbstractList.indexOf compares converted elements with equals, so only the first equal
    // element is removed.
    int idx = indexOf(o);
    if (idx >= 0) {
      mlist.remove(idx);
      return true;
    }

    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requiring the exact same class means this list never equals some other List with the same
    // elements. Content is compared deeply on the SON model, and the mutable flag is ignored.
    if (o == null || getClass() != o.getClass()) return false;
    StoreListImpl olist = (StoreListImpl)o;
    return olist.liveList().deepEquals(liveList());
  }

  @Override
  public int hashCode() {
    // Hashing the same deep content that equals compares keeps equal lists hashing alike.
    return Objects.hash(2, liveList().deepHashCode());
  }

  @Override
  public String toString(boolean skipWhitespace) {
    // Passing true to skipWhitespace produces the compact form; false produces the readable form.
    return Son.SONPrinters.SON_VERBOSE.printer(skipWhitespace).printList(liveList());
  }

  @Override
  public String toString() {
    // The plain toString always gives the readable, whitespace-preserving form.
    return toString(false);
  }
}
