/*
 * Key message for a change to a record, carrying the client's stable id, the kind of change and a
 * flag asking for a full response. All three are set only by the constructor and exposed
 * read-only.
 */
package com.symelia.store.common.messages.crud;

import com.symelia.store.ChangeType;

import java.util.UUID;

public abstract class MutationMessage<K extends Comparable<K>> extends KeyMessage<K> {

  private final UUID stableClientId;
  private final ChangeType changeType;
  private final boolean respondInFull;

  public MutationMessage(UUID stableClientId, K key, ChangeType changeType, boolean respondInFull) {
    super(key);
    this.stableClientId = stableClientId;
    this.changeType = changeType;
    this.respondInFull = respondInFull;
  }

  public UUID getStableClientId() {
    return stableClientId;
  }

  public ChangeType getChangeType() {
    return changeType;
  }

  public boolean isRespondInFull() {
    return respondInFull;
  }
}
