/*
 * Predicate that matches records equal to one fixed record and is tagged as an intrinsic
 * record-equality test, with equals and hashCode following the held record.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.Record;
import com.symelia.store.intrinsics.IntrinsicType;

import java.util.Objects;

public class RecordEquality<K extends Comparable<K>> extends LeafIntrinsicPredicate<Record<K>> {

  private final Record<K> record;

  public RecordEquality(Record<K> record) {
    super(IntrinsicType.PREDICATE_RECORD_EQUALS);
    this.record = record;
  }

  public Record<K> getRecord() {
    return record;
  }

  @Override
  public boolean test(Record<K> r) {
    // Delegates to the held record's equals, so the held record must be non-null for this test to
    // run.
    return this.record.equals(r);
  }
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RecordEquality<?> that = (RecordEquality<?>) o;
    return Objects.equals(record, that.record);
  }

  @Override
  public int hashCode() {
    return Objects.hash(record);
  }
}
