/*
 * Names the dataset instance and manager lifecycle events that can be reported.
 */
package com.symelia.store.management;

public enum Notification {
  DATASET_INSTANCE_CREATED,
  DATASET_INSTANCE_CLOSED,
  DATASET_MANAGER_CLOSED
}
