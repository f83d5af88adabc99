/*
 * Mutable keyed record that hands every map operation and find to a StoreMap it holds, adding only
 * a replaceable non-null key. The constructor keeps the given map when it reports mutable and
 * takes a mutable copy otherwise. Equality and hashing combine the key with the entries using the
 * same rules as ComplexRecordImpl, so records of the two classes can compare equal.
 */
package com.symelia.store.definition;

import com.symelia.store.ComplexRecord;
import com.symelia.store.StoreMap;
import com.symelia.store.TypedValue;
import com.symelia.store.TypedValueSelection;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ComplexMutableRecordImpl<K extends Comparable<K>> implements ComplexRecord<K> {
  private K key;
  private final StoreMap base;

  public ComplexMutableRecordImpl(K key) {
    this(key, new StoreMapImpl());
  }

  public ComplexMutableRecordImpl(K key, StoreMap base) {
    Objects.requireNonNull(key);
    Objects.requireNonNull(base);
    this.key = key;
    // A map that is already mutable is stored as given, not copied, so the caller's later changes
    // to it show in this record.
    this.base = base.isMutable() ? base : base.mutableCopy();
  }

  public void setKey(K key) {
    // The key stays non-null, which equals, hashCode and toString rely on when they call getKey().
    Objects.requireNonNull(key);
    this.key = key;
  }

  @Override
  public TypedValueSelection find(String dotSpec) {
    return base.find(dotSpec);
  }

  @Override
  public ComplexRecord<K> mutableCopy() {
    // The copy gets its own mutableCopy of the cells; the key object itself is shared between both
    // records.
    return new ComplexMutableRecordImpl<>(key, base.mutableCopy());
  }

  @Override
  public K getKey() {
    return key;
  }

  @Override
  public int size() {
    return base.size();
  }

  @Override
  public boolean isEmpty() {
    return base.isEmpty();
  }

  @Override
  public boolean isMutable() {
    return true;
  }

  @Override
  public boolean containsKey(Object key) {
    return base.containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    return base.containsValue(value);
  }

  @Override
  public TypedValue<?> get(Object key) {
    return base.get(key);
  }

  @Override
  public TypedValue<?> put(String key, TypedValue<?> value) {
    return base.put(key, value);
  }

  @Override
  public TypedValue<?> remove(Object key) {
    return base.remove(key);
  }

  @Override
  public void putAll(Map<? extends String, ? extends TypedValue<?>> m) {
    base.putAll(m);
  }

  @Override
  public void clear() {
    base.clear();
  }

  @Override
  public Set<String> keySet() {
    return base.keySet();
  }

  @Override
  public Collection<TypedValue<?>> values() {
    return base.values();
  }

  @Override
  public Set<Entry<String, TypedValue<?>>> entrySet() {
    return base.entrySet();
  }

  @Override
  public String toString() {
    return this.toString(false);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof ComplexRecord)) {
      return false;
    }

    ComplexRecord<?> other = (ComplexRecord<?>)o;
    // Key and size are checked before containment; with equal sizes and unique map keys,
    // containsAll on the entries means both hold the same pairs. For example {a=1} against {a=1,
    // b=2} fails on size alone.
    if (this.getKey().equals(other.getKey()) && (this.size() ==  other.size())) {
      return this.entrySet().containsAll(other.entrySet());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Entry hashes are summed so the result does not depend on iteration order, then combined with
    // the key's hash; ComplexRecordImpl uses the same formula, so equal records of either class
    // hash alike.
    return Objects.hash(getKey().hashCode(),
        entrySet().stream().mapToInt(Entry::hashCode).sum());
  }
}
