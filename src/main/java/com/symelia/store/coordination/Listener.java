package com.symelia.store.coordination;

/**
 * An interface to be notified of changes on members or on roles.
 * <p>
 * All default implementations are a no-op.
 */
public interface Listener {

    /**
     * Notifies the listener that a new member joined the cluster
     *
     * @param member the new member name
     */
    default void memberJoined(String member) {
    }

    /**
     * Notifies the listener that member left the cluster
     *
     * @param member a hitherto member
     */
    default void memberLeft(String member) {
    }

    /**
     * Notifies the listener that a role has been acquired
     * <p>
     * If the role is being acquired aggressively by multiple members at the same time, only one call
     * is made to this function.
     *
     * @param name the role name
     * @param member the acquirer
     */
    default void roleAcquiredBy(String name, String member) {
    }

    /**
     * Notifies the listener that a role has been relinquished
     * <p>
     * If the role is being acquired aggressively by multiple members at the same time, only one call
     * is made to this function, with the name of the last holder.
     *
     * @param name the role name
     * @param member the holder being dethroned
     */
    default void roleRelinquishedBy(String name, String member) {
    }
}
