/*
 * Rehasher that accepts a fixed set of entity type names and does no work for them. canRehash
 * matches the type against the set, and rehash hands back a task with an empty body, so callers
 * can treat these types as handled without moving any data.
 */
package com.symelia.tools.rehashing;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.terracotta.connection.Connection;
import org.terracotta.dynamic_config.api.model.UID;

public class NotRehashing implements Rehasher {

  //  This logic is somewhat fragile as it relies on manually setting up a sub-set of types which do not require rehashing.
  private static final Set<String> HANDLED_TYPES = new HashSet<>(
    Arrays.asList("com.symelia.br.entity.BackupRestoreEntity",
      "com.symelia.licensing.client.LicenseEntity",
      "com.symelia.scale.ctrl.ScalerEntity",
      "com.symelia.shutdown.entity.ShutdownEntity",
      "org.terracotta.catalog.SystemCatalog",
      "org.terracotta.dynamic_config.entity.management.server.ManagementEntityServerService",
      "org.terracotta.dynamic_config.entity.topology.client.DynamicTopologyEntity",
      "org.terracotta.healthchecker.HealthCheck",
      "org.terracotta.lease.LeaseAcquirer",
      "org.terracotta.management.entity.nms.agent.client.NmsAgentEntity",
      "org.terracotta.nomad.entity.client.NomadEntity",
      "org.terracotta.management.entity.nms.client.NmsEntity",
      "com.symelia.tools.client.TopologyEntity",
      "com.symelia.store.coordination.CoordinationEntity",
      "org.ehcache.clustered.client.internal.lock.VoltronReadWriteLockClient")
  );

  @Override
  public boolean canRehash(String type) {
    // Exact match on the full type name; any type not listed returns false.
    return HANDLED_TYPES.contains(type);
  }

  @Override
  public Runnable rehash(Map<UID, Connection> cluster, String type, String name, int batchSize) {
    // All arguments are ignored, and running the task has no effect.
    return () -> {
    };
  }
}
