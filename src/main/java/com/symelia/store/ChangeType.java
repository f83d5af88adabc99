package com.symelia.store;

/**
 * Change type.
 */
public enum ChangeType {
  /**
   * Addition.
   */
  ADDITION,
  /**
   * Mutation.
   */
  MUTATION,
  /**
   * Deletion.
   */
  DELETION
}
