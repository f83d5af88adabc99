/*
 * Combines the dataset entities reached through an aggregate endpoint into one dataset entity, and
 * derives each stripe's configuration. aggregateEntities groups the identities that every entity
 * reports by hashing scheme and requires exactly one scheme. A scheme with one member yields a
 * forwarding wrapper over the endpoint's first entity, which re-wraps its resources as clustered
 * resources and closes the whole endpoint. A scheme with several members yields an
 * AggregatingDatasetEntity built from the endpoint, the scheme and its members.
 * formulateConfigurationForStripe grows the configured hashing by each cluster member and ties the
 * result to one stripe.
 */
package com.symelia.store.client;

import com.symelia.entity.AggregateEndpoint;
import com.symelia.entity.EntityAggregatingService;
import com.symelia.hashing.Hashing;
import com.symelia.store.Cell;
import com.symelia.store.ChangeListener;
import com.symelia.store.Record;
import com.symelia.store.Tuple;
import com.symelia.store.Type;
import com.symelia.store.async.Operation;
import com.symelia.store.client.usage.ClusteredResourceImpl;
import com.symelia.store.client.usage.StripedPhysicalResource;
import com.symelia.store.common.DatasetEntityConfiguration;
import com.symelia.store.common.hashing.StoreModuloHashing;
import com.symelia.store.common.messages.usage.ServerInfo;
import com.symelia.store.indexing.Indexing;
import com.symelia.store.intrinsics.IntrinsicBiFunction;
import com.symelia.store.intrinsics.IntrinsicFunction;
import com.symelia.store.intrinsics.IntrinsicPredicate;
import com.symelia.store.intrinsics.IntrinsicUpdateOperation;
import com.symelia.store.stream.MutableRecordStream;
import com.symelia.store.stream.RecordStream;
import com.symelia.store.usage.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.terracotta.dynamic_config.api.model.UID;

/**
 * Aggregates a collection of {@link DatasetEntity} instances into something usable.
 *
 * @param <K> the dataset key type
 *
 * @see DatasetEntityConfiguration
 */
public class DatasetEntityAggregatingService<K extends Comparable<K>> implements EntityAggregatingService<DatasetEntity<K>, DatasetEntityConfiguration<K>> {

  /**
   * True when the class is DatasetEntity itself or any subtype of it, since isAssignableFrom tests
   * whether cls can be assigned to DatasetEntity.
   */
  public boolean handlesEntityType(Class<DatasetEntity<K>> cls) {
    return DatasetEntity.class.isAssignableFrom(cls);
  }

  @Override
  public DatasetEntity<K> aggregateEntities(AggregateEndpoint<DatasetEntity<K>> endpoint) {
    // Each entity's identify() gives a map from UID to hashing, and Hashing.merge turns these into
    // a map from each hashing scheme to its members keyed by UID. The number of entries decides
    // the branch below.
    final Map<Hashing<UID>, Map<UID, DatasetEntity<K>>> completeHashings = Hashing.merge(endpoint.getEntities()
        .stream(), DatasetEntity::identify);
    // Zero schemes fails, one is used, and two or more fail as a conflict.
    switch (completeHashings.size()) {
      case 0:
        // The message lists every hashing value reported by every entity, so the failure shows
        // what the entities actually returned.
        throw new IllegalStateException("No complete hashing schemes detected:" + endpoint.getEntities()
            .stream()
            .flatMap(e -> e.identify()
                .values()
                .stream())
            .collect(Collectors.toList()));

      case 1: {
        // This branch has exactly one entry, so the first element the iterator returns is the only
        // scheme.
        Map.Entry<Hashing<UID>, Map<UID, DatasetEntity<K>>> chosenHashing = completeHashings.entrySet().iterator().next();
        Hashing<UID> hashing = chosenHashing.getKey();
        Map<UID, DatasetEntity<K>> members = chosenHashing.getValue();
        // A modulo scheme is rebuilt from the UIDs of all endpoint entities, taken in the
        // endpoint's entity order and then in each identify() map's key order. Only the
        // multi-member branch below uses the rebuilt scheme.
        if (hashing instanceof StoreModuloHashing) {
          List<UID> cluster = endpoint.getEntities().stream().flatMap(entity -> entity.identify().keySet().stream()).collect(Collectors.toList());
          hashing = new StoreModuloHashing(cluster);
        }
        if (members.size() == 1) {
          /*
           * A single member forms the complete scheme: delegate directly to the first entity.
           */
          final DatasetEntity<K> delegate = endpoint.getEntities().get(0);
          // Every data, listener, stream, indexing and configuration call is passed unchanged to
          // the delegate, together with its result. Only getResources and close add their own
          // behavior.
          return new DatasetEntity<K>() {
            @Override
            public Type<K> getKeyType() {
              return delegate.getKeyType();
            }

            @Override
            public DatasetEntityConfiguration<K> getConfiguration() {
              return delegate.getConfiguration();
            }

            @Override
            public void registerChangeListener(ChangeListener<K> listener) {
              delegate.registerChangeListener(listener);
            }

            @Override
            public void deregisterChangeListener(ChangeListener<K> listener) {
              delegate.deregisterChangeListener(listener);
            }

            @Override
            public boolean add(K key, Iterable<Cell<?>> cells) {
              return delegate.add(key, cells);
            }

            @Override
            public Operation<Boolean> addAsync(K key, Iterable<Cell<?>> cells) {
              return delegate.addAsync(key, cells);
            }

            @Override
            public Optional<Record<K>> addReturnRecord(K key, Iterable<Cell<?>> cells) {
              return delegate.addReturnRecord(key, cells);
            }

            @Override
            public Operation<Optional<Record<K>>> addReturnRecordAsync(K key, Iterable<Cell<?>> cells) {
              return delegate.addReturnRecordAsync(key, cells);
            }

            @Override
            public <T> Optional<T> addReturnMapped(K key, Iterable<Cell<?>> cells, IntrinsicFunction<? super Record<K>, T> mapper) {
              return delegate.addReturnMapped(key, cells, mapper);
            }

            @Override
            public <T> Operation<Optional<T>> addReturnMappedAsync(K key, Iterable<Cell<?>> cells, IntrinsicFunction<? super Record<K>, T> mapper) {
              return delegate.addReturnMappedAsync(key, cells, mapper);
            }

            // The returned RecordImpl comes straight from the delegate, so it holds whatever
            // record the single member produced.
            @Override
            public Optional<RecordImpl<K>> get(K key) {
              return delegate.get(key);
            }

            @Override
            public Operation<Optional<RecordImpl<K>>> getAsync(K key) {
              return delegate.getAsync(key);
            }

            @Override
            public Optional<RecordImpl<K>> get(K key, IntrinsicPredicate<? super Record<K>> predicate) {
              return delegate.get(key, predicate);
            }

            @Override
            public Operation<Optional<RecordImpl<K>>> getAsync(K key, IntrinsicPredicate<? super Record<K>> predicate) {
              return delegate.getAsync(key, predicate);
            }

            @Override
            public <T> Optional<T> getMapped(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicFunction<? super Record<K>, T> mapper) {
              return delegate.getMapped(key, predicate, mapper);
            }

            @Override
            public <T> Operation<Optional<T>> getMappedAsync(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicFunction<? super Record<K>, T> mapper) {
              return delegate.getMappedAsync(key, predicate, mapper);
            }

            @Override
            public boolean update(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicUpdateOperation<? super K> transform) {
              return delegate.update(key, predicate, transform);
            }

            @Override
            public Operation<Boolean> updateAsync(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicUpdateOperation<? super K> transform) {
              return delegate.updateAsync(key, predicate, transform);
            }

            @Override
            public Optional<Tuple<Record<K>, Record<K>>> updateReturnTuple(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicUpdateOperation<? super K> transform) {
              return delegate.updateReturnTuple(key, predicate, transform);
            }

            @Override
            public Operation<Optional<Tuple<Record<K>, Record<K>>>> updateReturnTupleAsync(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicUpdateOperation<? super K> transform) {
              return delegate.updateReturnTupleAsync(key, predicate, transform);
            }

            @Override
            public <T> Optional<T> updateReturnMapped(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicUpdateOperation<? super K> transform, IntrinsicBiFunction<? super Record<K>, ? super Record<K>, T> bimapper) {
              return delegate.updateReturnMapped(key, predicate, transform, bimapper);
            }

            @Override
            public <T> Operation<Optional<T>> updateReturnMappedAsync(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicUpdateOperation<? super K> transform, IntrinsicBiFunction<? super Record<K>, ? super Record<K>, T> bimapper) {
              return delegate.updateReturnMappedAsync(key, predicate, transform, bimapper);
            }

            @Override
            public boolean delete(K key, IntrinsicPredicate<? super Record<K>> predicate) {
              return delegate.delete(key, predicate);
            }

            @Override
            public Operation<Boolean> deleteAsync(K key, IntrinsicPredicate<? super Record<K>> predicate) {
              return delegate.deleteAsync(key, predicate);
            }

            @Override
            public Optional<Record<K>> deleteReturnRecord(K key, IntrinsicPredicate<? super Record<K>> predicate) {
              return delegate.deleteReturnRecord(key, predicate);
            }

            @Override
            public Operation<Optional<Record<K>>> deleteReturnRecordAsync(K key, IntrinsicPredicate<? super Record<K>> predicate) {
              return delegate.deleteReturnRecordAsync(key, predicate);
            }

            @Override
            public <T> Optional<T> deleteReturnMapped(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicFunction<? super Record<K>, T> mapper) {
              return delegate.deleteReturnMapped(key, predicate, mapper);
            }

            @Override
            public <T> Operation<Optional<T>> deleteReturnMappedAsync(K key, IntrinsicPredicate<? super Record<K>> predicate, IntrinsicFunction<? super Record<K>, T> mapper) {
              return delegate.deleteReturnMappedAsync(key, predicate, mapper);
            }

            @Override
            public void flush() {
              delegate.flush();
            }

            @Override
            public Indexing getIndexing() {
              return delegate.getIndexing();
            }

            // The stream id is handed through as given, so the delegate alone keeps track of any
            // state for that id.
            @Override
            public RecordStream<K> nonMutableStream(UUID id) {
              return delegate.nonMutableStream(id);
            }

            @Override
            public MutableRecordStream<K> mutableStream(UUID id) {
              return delegate.mutableStream(id);
            }

            // The wrapper reports the delegate's own identity map, so a caller sees the same
            // UID-to-hashing view as the single member gives.
            @Override
            public Map<UID, Hashing<UID>> identify() {
              return delegate.identify();
            }

            @Override
            public Collection<Resource> getResources() {
              // Each physical resource becomes a clustered resource that has one component, so the
              // single-member case matches the shape of a multi-member aggregate.
              Collection<Resource> finalRes = new ArrayList<>();
              Collection<Resource> resources = delegate.getResources();
              for (Resource resource : resources) {
                // The cast requires every resource from the delegate to be a
                // StripedPhysicalResource; any other type throws ClassCastException here. The map
                // holds one entry, keyed by that resource's server info.
                Map<ServerInfo, Resource> componentMap = Collections.singletonMap(((StripedPhysicalResource) resource).getServerInfo(), resource);
                // The type and identifier are copied from the physical resource, so each clustered
                // wrapper keeps its source's identity.
                finalRes.add(new ClusteredResourceImpl(componentMap, resource.getType(), resource.getIdentifier()));
              }

              // Callers cannot change the returned view. When the delegate has no resources, the
              // result is an empty collection.
              return Collections.unmodifiableCollection(finalRes);
            }

            @Override
            public void close() {
              // Closes the endpoint rather than only the delegate, which releases the endpoint's
              // entities and not just the one this wrapper forwards to.
              endpoint.close();
            }
          };
        } else {
          /*
           * Otherwise aggregate all members under the chosen hashing scheme.
           */
          return new AggregatingDatasetEntity<>(endpoint, hashing, members);
        }
      }

      default:
        // More than one complete hashing scheme cannot be reconciled
        throw new IllegalStateException("Duplicate hashing schemes detected:" + completeHashings.keySet());
    }
  }

  /**
   * Starts from the configured hashing and calls grow once for each cluster member in list order,
   * each result feeding the next. For a cluster [a, b] this gives
   * config.getHashing().grow(a).grow(b). An empty cluster leaves the hashing as configured.
   */
  @Override
  public DatasetEntityConfiguration<K> formulateConfigurationForStripe(UID stripe, List<UID> cluster,
                                                                       String entityName, DatasetEntityConfiguration<K> config) {
    Hashing<UID> hashing = config.getHashing();
    for (UID member : cluster) {
      hashing = hashing.grow(member);
    }

    // The new configuration takes its other settings from config, replacing the hashing with the
    // grown one and adding the stripe's UID. Given the same cluster list, every stripe receives
    // the same grown hashing and differs only in its stripe UID.
    return new DatasetEntityConfiguration<>(config, hashing, stripe);
  }
}
