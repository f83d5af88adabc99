package com.symelia.store.client;

import com.symelia.store.internal.InternalDatasetManager;

import org.terracotta.connection.Connection;

/**
 * Dataset manager that also exposes the Connection it uses to reach the cluster.
 */
public interface InternalClusteredDatasetManager extends InternalDatasetManager {

  /**
   * Get the {@code Connection} that is being used by this {@code ClusteredDatasetManager}.
   *
   * @return the {@code Connection} that is being used by this {@code ClusteredDatasetManager}
   */
  Connection getConnection();

}
