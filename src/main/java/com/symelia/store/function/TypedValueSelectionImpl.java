/*
 * A selection of TypedValues that can split out the values of one Type as a typed selection.
 * filterToType keeps the elements whose type() equals the requested Type and casts each value() to
 * that Type's JDK class. Each accessor wraps the result: numbers go into Int, Long or Double
 * selections with streams and range filters, while booleans, chars and strings get
 * ComparableSelectionImpl. Bytes, lists and maps get a plain SelectionImpl.
 */
package com.symelia.store.function;

import com.symelia.store.Selection;
import com.symelia.store.StoreList;
import com.symelia.store.StoreMap;
import com.symelia.store.Type;
import com.symelia.store.TypedValue;
import com.symelia.store.TypedValueSelection;

import java.util.ArrayList;
import java.util.Collection;

public class TypedValueSelectionImpl extends SelectionImpl<TypedValue<?>> implements TypedValueSelection {

  /**
   * Order follows this selection and values of other types are dropped; a value whose class
   * differs from getJDKType makes cast throw ClassCastException.
   */
  private <T> ArrayList<T> filterToType(Type<T> type) {
    Class<T> jdkType = type.getJDKType();

    ArrayList<T> dest = new ArrayList<>();

    for(TypedValue<?> i : this) {
      if(type.equals(i.type())) {
        dest.add(jdkType.cast(i.value()));
      }
    }

    return dest;
  }

  public TypedValueSelectionImpl(Collection<TypedValue<?>> list) {
    super(list);
  }

  @Override
  public ComparableSelection<Boolean> booleans() {
    return new ComparableSelectionImpl<>(filterToType(Type.BOOL));
  }

  @Override
  public ComparableSelection<Character> chars() {
    return new ComparableSelectionImpl<>(filterToType(Type.CHAR));
  }

  @Override
  public IntSelection integers() {
    return new IntSelectionImpl(filterToType(Type.INT));
  }

  @Override
  public LongSelection longs() {
    return new LongSelectionImpl(filterToType(Type.LONG));
  }

  @Override
  public DoubleSelection doubles() {
    return new DoubleSelectionImpl(filterToType(Type.DOUBLE));
  }

  @Override
  public ComparableSelection<String> strings() {
    return new ComparableSelectionImpl<>(filterToType(Type.STRING));
  }

  @Override
  public Selection<byte[]> bytes() {
    return new SelectionImpl<>(filterToType(Type.BYTES));
  }

  @Override
  public Selection<StoreList> lists() {
    return new SelectionImpl<>(filterToType(Type.LIST));
  }

  @Override
  public Selection<StoreMap> maps() {
    return new SelectionImpl<>(filterToType(Type.MAP));
  }
}
