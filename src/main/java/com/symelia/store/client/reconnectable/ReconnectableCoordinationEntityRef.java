/*
 * Entity reference for coordination entities. Its swap hook acquires, on the new entity, each role
 * the old entity holds, so the roles carry over when the proxied entity is replaced.
 */
package com.symelia.store.client.reconnectable;

import com.symelia.store.coordination.CoordinationEntity;

import org.terracotta.connection.entity.EntityRef;

class ReconnectableCoordinationEntityRef extends ReconnectableEntityRef<CoordinationEntity, Object, Object[]> {
    ReconnectableCoordinationEntityRef(EntityRef<CoordinationEntity, Object, Object[]> delegate,
                                       ReconnectController reconnectController, Object refreshData) {
        super(delegate, reconnectController, refreshData, ReconnectableCoordinationEntityRef::transferRoles);
    }

    private static void transferRoles(CoordinationEntity oldEntity, CoordinationEntity newEntity) {
        oldEntity.roles().forEach(r -> newEntity.acquireRole(r));
    }
}
