package com.symelia.store.coordination;

import java.io.Closeable;
import java.time.Duration;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeoutException;

/**
 * A {@code Coordinator} is by which JVMs cooperates on a common set of {@link Role}s.
 */
public interface Coordinator extends Closeable {

    /**
     * Lists the member names of all the JVMs currently present in the cluster
     *
     * @return the member names
     */
    Set<String> getMembers();

    /**
     * Returns the holder of a given role or an empty Optional if none is currently holding it
     *
     * @param name a role name
     *
     * @return the name of the holder member
     */
    Optional<String> holder(String name);

    /**
     * Tries to acquire a role
     *
     * @param name the name of the role to acquire
     *
     * @return the acquired role or an empty optional if it could not be acquired
     */
    Optional<Role> tryAcquireRole(String name);

    /**
     * Acquires a role, blocking until it is acquired or the timeout expired
     *
     * @param name the name of the role to acquire
     * @param timeout the amount of time to wait before giving up
     * @return the acquired role
     *
     * @throws TimeoutException if the role could not be acquired before the timeout expired
     * @throws InterruptedException if the waiting was interrupted
     */
    Role acquireRole(String name, Duration timeout) throws TimeoutException, InterruptedException;

    /**
     * A {@code Builder} for the {@link Coordinator}.
     */
    interface Builder {

        /**
         * Registers a {@link Listener}
         *
         * @param listener the listener to register
         *
         * @return this builder
         */
        Builder withListener(Listener listener);

        /**
         * Builds the coordinator.
         *
         * @return the coordinator built
         * @throws Exception if the coordinator could not be created
         */
        Coordinator build() throws Exception;
    }
}
