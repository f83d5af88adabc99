package com.symelia.store;

import com.symelia.store.definition.CellDefinition;
import com.symelia.store.definition.ComplexDataParseException;
import com.symelia.store.function.BuildableFunction;
import com.symelia.store.internal.function.Functions;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.Spliterator;
import java.util.stream.Collectors;

/**
 * Defines a {@link CellCollection} which includes a unique key.
 *
 * @param <K> the {@code Comparable} key type
 */
public interface KeyedCellCollection<K extends Comparable<K>> extends CellCollection {

  /**
   * The name assigned to the key field when this {@code KeyedCellCollection} is
   * treated as a {@code StoreMap}.
   */
  String KEY_FIELD_NAME = "key";

  /**
   * The name earlier used to assign to the key field when this {@code KeyedCellCollection} was
   * treated as a {@code StoreMap}.
   *
   * @deprecated use {@link #KEY_FIELD_NAME} instead
   */
  @Deprecated
  String DEPRECATED_KEY_FIELD_NAME = "$" + KEY_FIELD_NAME;

  /**
   * Gets the key of this collection.
   *
   * @return the collection key
   */
  K getKey();

  /**
   * Determines whether or not the behavior of this {@code KeyedCellCollection} is equivalent to another
   * {@code KeyedCellCollection}.
   *
   * @param obj the object with which to compare
   * @return {@code true} if this {@code KeyedCellCollection} or the other behave identically to this
   *          {@code KeyedCellCollection}
   */
  @Override
  boolean equals(Object obj);

  /**
   * Returns a hash code value for this {@code KeyedCellCollection} conforming to the
   * {@link #equals equals} contract.
   *
   * @return the {@code KeyedCellCollection} hash code value
   */
  @Override
  int hashCode();

  /**
   * Returns a view of this {@code KeyedCellCollection} providing access to cells corresponding to only the
   * supplied {@code Set} of {@code CellDefinition} instances.
   *
   * @param definitions the {@code Set} of {@code CellDefinition} instances
   * @return a view to access the selected cells
   */
  @Override
  default KeyedCellCollection<K> subset(Set<CellDefinition<?>> definitions) {
    // The definitions are copied into a new set, so later changes to the caller's set do not alter
    // the view, and duplicate definitions collapse.
    return new KeyedCellCollection.SubsetView<>(this, new HashSet<>(definitions));
  }

  /**
   * Returns a view of this {@code KeyedCellCollection} providing access to cells corresponding to only the
   * supplied {@code CellDefinition} instances.
   *
   * @param definitions the {@code CellDefinition} instances to include in the view
   * @return a view to access the selected cells
   */
  @Override
  default KeyedCellCollection<K> subset(CellDefinition<?>... definitions) {
    // Duplicate definitions in the varargs collapse in the set; passing none gives a view with no
    // cells.
    return subset(new HashSet<>(Arrays.asList(definitions)));
  }

  /**
   * Creates a {@code StoreMap} from the cells of this collection.
   * The key is placed into the map under {@value #KEY_FIELD_NAME}, followed by the cell collection's
   * own {@code StoreMap} under {@code cells}, the form {@link #of(StoreMap)} reads.
   *
   * @return a new {@code StoreMap} instance
   */
  @Override
  default StoreMap asStoreMap() {
    // The key is written first and the cells map afterwards, so a cell named "key" stays in the
    // cells map.
    K key = getKey();
    // The key's Type comes from its runtime class, so a null key fails here with a
    // NullPointerException.
    StoreMap map = StoreMap.newMap().with(KEY_FIELD_NAME, TypedValue.typedValue(
      Type.forJdkType(key.getClass()), key));
    map.put("cells", TypedValue.typedValue(CellCollection.super.asStoreMap()));
    return map;
  }

  /**
   * Returns a view constructing function (SubsetFunction) providing access to cells corresponding to only the
   * supplied {@code Set} of {@code CellDefinition} instances.
   *
   * @param definitions the {@code Set} of {@code CellDefinition} instances
   * @param <K> the {@code Comparable} key type
   * @return a {@code KeyedCellCollection->KeyedCellCollection} function builder providing a selected cell view
   */
  static <K extends Comparable<K>> BuildableFunction<KeyedCellCollection<K>, KeyedCellCollection<K>>
  subsetFunction(Set<CellDefinition<?>> definitions) {
    return Functions.subsetFunction(definitions);
  }

  /**
   * Returns a view constructing function (SubsetFunction) providing access to cells corresponding to only the
   * supplied {@code CellDefinition} instances.
   *
   * @param definitions the {@code CellDefinition} instances to include in the view
   * @param <K> the {@code Comparable} key type
   * @return a {@code KeyedCellCollection->KeyedCellCollection} function builder providing a selected cell view
   */
  static <K extends Comparable<K>> BuildableFunction<KeyedCellCollection<K>, KeyedCellCollection<K>>
  subsetFunction(CellDefinition<?>... definitions) {
    return subsetFunction(new HashSet<>(Arrays.asList(definitions)));
  }

  /**
   * A {@link KeyedCellCollection KeyedCellCollection} providing a view on another
   * {@code KeyedCellCollection} restricted to a subset of the cells of the underlying collection.
   *
   * @param <K> the {@code Comparable} key type of the collection
   */
  class SubsetView<K extends Comparable<K>> extends CellCollection.SubsetView implements KeyedCellCollection<K> {
    /**
     * Kept with its keyed type so that getKey and nested subsets can reach the underlying keyed
     * collection directly.
     */
    private final KeyedCellCollection<K> delegate;

    /**
     * Create a view onto a subset of the cells of another {@code KeyedCellCollection}
     * containing only cells for the supplied cell definitions.
     *
     * @param of running view on this collection
     * @param definitions the cell definitions to include in this view
     */
    protected SubsetView(KeyedCellCollection<K> of, Set<CellDefinition<?>> definitions) {
      super(of, definitions);
      this.delegate = of;
    }

    @Override
    public K getKey() {
      return delegate.getKey();
    }

    /**
     * Returns a hash code value for this {@code KeyedCellCollection} conforming to the
     * {@link #equals equals} contract.
     *
     * @return the {@code KeyedCellCollection} hash code value
     */
    @Override
    public int hashCode() {
      // The key hash is XORed with the sum of the cell hashes. The sum ignores order, which
      // matches equals. For example, a key hash of 7 with cell hashes 3 and 5 gives 7 ^ 8 = 15.
      // Overflow wraps silently but stays consistent.
      return getKey().hashCode() ^ stream().mapToInt(Object::hashCode).sum();
    }

    /**
     * Determines whether or not the behavior of this {@code KeyedCellCollection} is equivalent to another
     * {@code KeyedCellCollection}: same key, same size and containing all of the other's cells.
     *
     * @param obj the object with which to compare
     * @return {@code true} if this {@code KeyedCellCollection} or the other behave identically to this
     *          {@code KeyedCellCollection}; otherwise {@code false}
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof KeyedCellCollection<?>) {
        KeyedCellCollection<?> that = (KeyedCellCollection<?>)obj;
        // Any KeyedCellCollection can compare equal, so this view can equal a Detached that has
        // the same key and cells. That is why both classes use the same hash formula.
        return getKey().equals(that.getKey()) && this.size() == that.size() && this.containsAll(that);
      } else {
        return false;
      }
    }

    @Override
    public KeyedCellCollection<K> subset(Set<CellDefinition<?>> definitions) {
      // Intersecting with this view's definitions means a nested subset can never show more than
      // this view does. The new view wraps the original delegate rather than this view, so views
      // do not chain.
      Set<CellDefinition<?>> intersection = new HashSet<>(this.definitions());
      intersection.retainAll(definitions);
      return new KeyedCellCollection.SubsetView<>(delegate, intersection);
    }
  }

  /**
   * Creates a new {@code KeyedCellCollection} from a key and {@link Cell}s.
   *
   * @param <K> the key type
   * @param key the {@code KeyedCellCollection} instance key
   * @param source the {@code Cell}s to include in the new {@code KeyedCellCollection}
   * @return a new {@code KeyedCellCollection} instance
   */
  static <K extends Comparable<K>> KeyedCellCollection<K> of(K key, Iterable<Cell<?>> source){
    return new Detached<>(key, source);
  }

  /**
   * Creates a new {@code KeyedCellCollection} from a key and {@link Cell}s.
   *
   * @param <K> the key type
   * @param key the {@code KeyedCellCollection} instance key
   * @param cells the {@code Cell}s to include in the new {@code KeyedCellCollection}
   * @return a new {@code KeyedCellCollection} instance
   */
  static <K extends Comparable<K>> KeyedCellCollection<K> of(K key, Cell<?>... cells) {
    return of(key, Arrays.asList(cells));
  }

  /**
   * Creates a new {@code KeyedCellCollection} from a {@code StoreMap}.
   *
   * @param map the {@code StoreMap} to use to define the new {@code KeyedCellCollection}
   * @return a {@code KeyedCellCollection} instance
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static KeyedCellCollection<?> of(StoreMap map) throws ComplexDataParseException {
    // "key" is tried first and "$key" only if "key" is missing; when both are present, "key" wins.
    TypedValue<? extends Comparable<?>> key = (TypedValue<? extends Comparable<?>>) map.get(KEY_FIELD_NAME);
    if (key == null) {
      key = (TypedValue<? extends Comparable<?>>) map.get(DEPRECATED_KEY_FIELD_NAME);
      if (key == null) {
        throw new ComplexDataParseException("Key value not found.");
      }
    }
    // Same fallback for the cell submap: "cells" first, then "$cells".
    TypedValue<?> cells = map.get("cells");
    if (cells == null) {
      cells = map.get("$cells");
      if (cells == null) {
        throw new ComplexDataParseException("Cell submap not found.");
      }
    }
    // The raw Comparable cast is the only runtime check on the key value, and a value that is not
    // Comparable throws ClassCastException. The cells entry must be a map; anything else is
    // reported as a parse exception.
    return of((Comparable) key.value(), cells.ifMap().orElseThrow( () ->
        new ComplexDataParseException("Cell submap wrong type.")).asCellCollection());
  }

  /**
   * Creates a new {@code KeyedCellCollection} from a {@code StoreMap}.
   *
   * @param keyType the expected key type
   * @param map the {@code StoreMap} to use to define the new {@code KeyedCellCollection}
   * @return a {@code KeyedCellCollection} instance
   */
  static <K extends Comparable<K>> KeyedCellCollection<K> of(Type<K> keyType, StoreMap map)
      throws ComplexDataParseException {
    KeyedCellCollection<?> collection = of(map);
    // The key's runtime class is checked against the expected type, so the unchecked cast below is
    // backed by a real check, and a mismatch fails here rather than later.
    if (keyType.getJDKType().isInstance(collection.getKey())) {
      @SuppressWarnings("unchecked")
      KeyedCellCollection<K> result = (KeyedCellCollection<K>) collection;
      return result;
    } else {
      throw new ComplexDataParseException("Key wrong type");
    }
  }

  /**
   * {@code KeyedCellCollection} implementation which is constructed as a merger of a key value and a collection of cells.
   * @param <K> the type of the collection key
   */
  class Detached<K extends Comparable<K>> extends AbstractCollection<Cell<?>> implements KeyedCellCollection<K> {

    private final K key;
    private final CellSet cells;

    /**
     * Creates a new {@code KeyedCellCollection} instance for the given key and cell collection
     * @param key value for the collection key
     * @param source source of the {@code Cell} instances for the new collection
     */
    protected Detached(K key, Iterable<Cell<?>> source) {
      this.key = key;
      this.cells = new CellSet(source);
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public Iterator<Cell<?>> iterator() {
      return cells.iterator();
    }

    @Override
    public int size() {
      return cells.size();
    }

    @Override
    public <T> Optional<T> get(CellDefinition<T> cellDefinition) {
      return KeyedCellCollection.super.get(cellDefinition);
    }

    @Override
    public Optional<?> get(String cellName) {
      return KeyedCellCollection.super.get(cellName);
    }

    @Override
    public Optional<Cell<?>> cell(String name) {
      return KeyedCellCollection.super.cell(name);
    }

    @Override
    public boolean contains(Object o) {
      // Delegates to the cell set instead of the linear scan that AbstractCollection.contains
      // would do over the iterator.
      return cells.contains(o);
    }

    @Override
    public String toString() {
      // Produces, for example, "KeyedCellCollection {key=1, cells=[a, b]}".
      return "KeyedCellCollection {" +
              "key=" + getKey() +
              ", cells=" + stream().map(Object::toString).collect(Collectors.joining(", ", "[", "]")) +
              '}';
    }

    /**
     * Returns a hash code value for this {@code KeyedCellCollection} conforming to the
     * {@link #equals equals} contract.
     *
     * @return the {@code KeyedCellCollection} hash code value
     */
    @Override
    public int hashCode() {
      // Same formula as SubsetView.hashCode, so equal collections of either class hash alike.
      return getKey().hashCode() ^ stream().mapToInt(c -> c.hashCode()).sum();
    }

    /**
     * Determines whether or not the behavior of this {@code KeyedCellCollection} is equivalent to another
     * {@code KeyedCellCollection}: same key, same size and containing all of the other's cells.
     *
     * @param obj the object with which to compare
     * @return {@code true} if this {@code KeyedCellCollection} or the other behave identically to this
     *          {@code KeyedCellCollection}; otherwise {@code false}
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof KeyedCellCollection<?>) {
        KeyedCellCollection<?> that = (KeyedCellCollection<?>)obj;
        return getKey().equals(that.getKey()) && this.size() == that.size() && this.containsAll(that);
      } else {
        return false;
      }
    }

    @Override
    public Spliterator<Cell<?>> spliterator() {
      // Uses the cell set's own spliterator instead of the iterator-based default from
      // AbstractCollection.
      return cells.spliterator();
    }
  }
}
