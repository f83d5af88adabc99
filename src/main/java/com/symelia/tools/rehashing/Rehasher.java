/*
 * Contract for per-type rehashing: canRehash reports support for a type, and rehash returns a task
 * to run.
 */
package com.symelia.tools.rehashing;

import java.util.Map;

import org.terracotta.connection.Connection;
import org.terracotta.dynamic_config.api.model.UID;

public interface Rehasher {
  boolean canRehash(String type);
  Runnable rehash(Map<UID, Connection> cluster, String type, String name, int batchSize);
}
