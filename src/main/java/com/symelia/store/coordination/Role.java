package com.symelia.store.coordination;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/**
 * A {@code Role} is the exclusive rights to execute an action by a given JVM in a cluster.
 * Once the Role has been acquired, the callee currently hold exclusivity of the action until the role is closed.
 */
public interface Role extends AutoCloseable {
    /**
     * Executes a {@link Callable} action.
     * If the role is not held anymore, the {@link RoleViolationException} exception is thrown.
     *
     * @param action the task that will be executed while the role is held.
     * @param timeout the maximum amount of time to wait before throwing a {@link RoleViolationException}.
     * @return the result of the task.
     *
     * @throws RoleViolationException if the role is not held
     * @throws ExecutionException if the action failed
     */
    public <R> R execute(Callable<R> action, Duration timeout) throws RoleViolationException, ExecutionException;

    /**
     * Executes a {@link Runnable} action.
     * If the role is not held anymore, the {@link RoleViolationException} exception is thrown.
     *
     * @param action the task that will be executed while the role is held.
     * @param timeout the maximum amount of time to wait before throwing a {@link RoleViolationException}.
     *
     * @throws RoleViolationException if the role is not held
     * @throws ExecutionException if the action failed
     */
    public default void execute(Runnable action, Duration timeout) throws RoleViolationException, ExecutionException {
        // Executors.callable wraps the action so that it returns null, and the Callable overload
        // handles the role check and timeout. A violation from this path can therefore carry no
        // usable result.
        execute(Executors.callable(action), timeout);
    }

    /**
     * Closes the role, meaning the role is relinquished.
     */
    @Override
    public void close();
}
