/*
 * Moves a dataset's records between cluster stripes so that each record sits on the stripe a new
 * hashing over all stripe UIDs assigns it. rehash builds that hashing and looks up the dataset
 * entity on every stripe, then returns a Runnable that does the work. When run, it first
 * reconfigures every stripe to an unknown hashing. It then copies misplaced records to their new
 * stripe batch by batch, deleting the originals after each flushed batch. Finally it reconfigures
 * every stripe with the new hashing.
 */
package com.symelia.store.rehashing;

import com.symelia.hashing.ConsistentHashing;
import com.symelia.hashing.Hashing;
import com.symelia.hashing.UnknownHashing;
import com.symelia.store.Record;
import com.symelia.store.Tuple;
import com.symelia.store.client.DatasetEntity;
import com.symelia.store.client.RecordImpl;
import com.symelia.store.common.DatasetEntityConfiguration;
import com.symelia.store.common.ExceptionFreeAutoCloseable;
import com.symelia.store.intrinsics.impl.AlwaysTrue;
import com.symelia.tools.rehashing.Rehasher;
import com.symelia.tools.rehashing.RoundRobinIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.terracotta.connection.Connection;
import org.terracotta.connection.entity.EntityRef;
import org.terracotta.dynamic_config.api.model.UID;
import org.terracotta.exception.EntityException;

public class DatasetRehasher implements Rehasher {
  @Override
  public boolean canRehash(String type) {
    // Only the fully qualified DatasetEntity class name matches.
    return type.equals(DatasetEntity.class.getName());
  }

  @Override
  public Runnable rehash(Map<UID, Connection> cluster, String type, String name, int batchSize) {
    try {
      // The hashing is seeded from the dataset name and grown by one UID per stripe; grow's result
      // is reassigned, so the hashing handed to Rehashing includes every stripe in the map.
      ConsistentHashing<UID> hashing = new ConsistentHashing<>(name.hashCode());
      Map<UID, EntityRef<DatasetEntity, DatasetEntityConfiguration, ?>> entities = new HashMap<>();
      for (Map.Entry<UID, Connection> stripe : cluster.entrySet()) {
        UID stripeId = stripe.getKey();
        Connection stripeConnection = stripe.getValue();

        hashing = hashing.grow(stripeId);
        // Version 1 of the entity with the dataset's name is looked up on each stripe; any
        // EntityException is rethrown unchecked.
        entities.put(stripeId, stripeConnection.getEntityRef(DatasetEntity.class, 1L, name));
      }
      return new Rehashing(hashing, entities, batchSize);
    } catch (EntityException e) {
      throw new RuntimeException(e);
    }
  }

  static class Rehashing implements Runnable {
    public static final Logger LOGGER = LoggerFactory.getLogger(Rehashing.class);

    private final Hashing<UID> hashing;
    private final Map<UID, EntityRef<DatasetEntity, DatasetEntityConfiguration, ?>> entities;
    private final int batchSize;

    public Rehashing(Hashing hashing, Map<UID, EntityRef<DatasetEntity, DatasetEntityConfiguration, ?>> entities,
                     int batchSize) {
      this.hashing = hashing;
      this.entities = entities;
      this.batchSize = batchSize;
    }

    @Override
    public void run() {
      try {

        // The real hashing is published only after copying finishes; if transferData throws, the
        // stripes are left on the unknown hashing.
        reconfigureTo(UnknownHashing.instance());

        transferData();

        reconfigureTo(hashing);

      } catch (EntityException e) {
        throw new RuntimeException(e);
      }
    }

    /**
     * For each stripe, a new configuration is built from the current one plus the given hashing
     * and that stripe's UID. The entity fetched to read the current configuration is closed before
     * reconfigure is called.
     */
    private void reconfigureTo(Hashing hashing) throws EntityException {
      for (Map.Entry<UID, EntityRef<DatasetEntity, DatasetEntityConfiguration, ?>> stripe : entities.entrySet()) {
        EntityRef<DatasetEntity, DatasetEntityConfiguration, ?> entityRef = stripe.getValue();

        DatasetEntityConfiguration existing;
        try (DatasetEntity<?> entity = entityRef.fetchEntity(null)) {
          existing = entity.getConfiguration();
        }

        DatasetEntityConfiguration updated = new DatasetEntityConfiguration<>(existing, hashing, stripe.getKey());
        entityRef.reconfigure(updated);
      }
    }

    private void transferData() {
      Map<UID, DatasetEntity> targets = getTargets();
      try {
        // Sources are the value view of targets, so each stripe's entity is both read from and
        // written to.
        Collection<DatasetEntity> sources = targets.values();
        try {
          // The same marked UUID is passed to every source stream; see getUUIDForRehashing.
          UUID uuidForRehashing = getUUIDForRehashing();
          Iterator<Tuple<Record<?>, Runnable>> iterator = new RoundRobinIterator<>(sources.stream()
              .map(entity -> {
                // The entity's own stripe UID is found by identity search. Records whose key
                // already hashes to that UID are filtered out, so only misplaced records are
                // moved.
                Optional<UID> sourceKey = targets.entrySet()
                    .stream()
                    .filter(e -> e.getValue() == entity)
                    .findAny()
                    .map(Map.Entry::getKey);
                Stream<Record<?>> stream = entity.nonMutableStream(uuidForRehashing);
                if (sourceKey.isPresent()) {
                  UID key = sourceKey.get();
                  stream = stream.filter(r -> !key.equals(hashing.hash(r.getKey().hashCode())));
                }
                // Each record is paired with a deferred delete on its source entity, which runs
                // only after the batch copy has been flushed.
                return stream
                    .map(r -> Tuple.of(r, (Runnable) () -> entity.delete(r.getKey(), AlwaysTrue.alwaysTrue())))
                    .iterator();
              })
              .collect(Collectors.toList()));

    /*
     * Now transfer the data one batch at a time.
     */
          for (; ; ) {
      /*
       * Gather the next batch of data.
       */
            Collection<Tuple<Record<?>, Runnable>> batch = new ArrayList<>(batchSize);
            // Up to batchSize items are pulled per batch. With batchSize 3 and 7 misplaced
            // records, the batches hold 3, 3 and 1, and then an empty batch ends the loop. A
            // batchSize of 0 yields an empty batch at once, so nothing is moved.
            for (int i = 0; i < batchSize; i++) {
              if (iterator.hasNext()) {
                batch.add(iterator.next());
              } else {
                break;
              }
            }
            // An empty batch means every iterator is drained; the sources are flushed once more
            // before leaving.
            if (batch.isEmpty()) {
              sources.forEach(DatasetEntity::flush);
              break;
            }

      /*
       * Copy the batch to the rehashed location.
       */
            for (Tuple<Record<?>, ?> item : batch) {
              Record<?> record = item.getFirst();
              // The destination stripe comes from the new hashing applied to the key's hashCode.
              UID stripeId = hashing.hash(record.getKey().hashCode());
              // A false return from add means the key already exists at the destination. The
              // existing record is then checked by merge, which throws on a mismatch. If add fails
              // and get finds nothing, the loop tries again.
              while (true) {
                if (targets.get(stripeId).add(record.getKey(), record)) {
                  break;
                } else {
                  Optional<RecordImpl<?>> cells = targets.get(stripeId).get(record.getKey());
                  if (cells.isPresent()) {
                    merge(targets.get(stripeId), record, cells.get());
                    break;
                  }
                }
              }
            }
            // All destinations are flushed before any delete runs, so a record leaves its old
            // stripe only after its copy is flushed.
            targets.values().forEach(DatasetEntity::flush);

      /*
       * Delete the transferred records from their original location.
       */
            batch.forEach(item -> item.getSecond().run());
          }

        } finally {
          sources.forEach(ExceptionFreeAutoCloseable::close);
        }
      } finally {
        targets.values().forEach(ExceptionFreeAutoCloseable::close);
      }
    }

    /**
     * An existing destination record is accepted only if the incoming record's equality predicate
     * matches it; otherwise IllegalStateException aborts the whole transfer.
     */
    private void merge(DatasetEntity target, Record incoming, Record existing) {
      if (!incoming.getEqualsPredicate().test(existing)) {
        throw new IllegalStateException();
      }
    }

    /**
     * Fetches one entity per stripe, keyed by stripe UID; an EntityException is rethrown unchecked
     * from inside the collector.
     */
    private Map<UID, DatasetEntity> getTargets() {
      return entities.entrySet()
          .stream()
          .collect(Collectors.toMap(Map.Entry::getKey, entry -> {
            try {
              return entry.getValue().fetchEntity(null);
            } catch (EntityException e) {
              throw new RuntimeException(e);
            }
          }));
    }

    /**
     * Random UUID whose least-significant half keeps its top 40 bits and has its low 24 bits
     * replaced by the fixed value 0x524853. Every stream opened in one run therefore carries the
     * same tag.
     */
    private static UUID getUUIDForRehashing() {
      UUID uuid = UUID.randomUUID();

      long msb = uuid.getMostSignificantBits();
      long lsb = uuid.getLeastSignificantBits();

      //now clear the LSB lower 24 bits and set it with RHS
      lsb = lsb & 0xFFFFFFFFFF000000L;
      lsb = lsb | 0x0000000000524853L;

      return new UUID(msb, lsb);
    }
  }
}
