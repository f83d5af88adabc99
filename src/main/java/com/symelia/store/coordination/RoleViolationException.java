package com.symelia.store.coordination;

import java.util.concurrent.ExecutionException;

/**
 * An exception thrown when a role is violated.
 *
 * This exception wraps:
 *
 * - an {@link Exception} thrown by an action, or
 * - an object resulting from the execution of an action.
 */
public class RoleViolationException extends Exception {

    /**
     * Keep this value fixed so that serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 5483465745654150985L;

    /**
     * At most one of result and failure is non-null; each constructor sets one or neither.
     */
    private final Object result;
    private final ExecutionException failure;

    /**
     * The constructors are package-private, so only the coordination package creates these.
     */
    RoleViolationException(String message) {
        super(message);
        this.result = null;
        this.failure = null;
    }

    RoleViolationException(String message, Object result) {
        super(message);
        this.result = result;
        this.failure = null;
    }

    RoleViolationException(String message, ExecutionException failure) {
        super(message);
        this.result = null;
        this.failure = failure;
        // The failure is attached as suppressed rather than as the cause, so it still shows in
        // stack traces.
        addSuppressed(failure);
    }

    /**
     * Return the result of the action if it has succeeded.
     * Throws the action exception if the action has failed.
     * If the action has not run, throw an {@link IllegalStateException}.
     *
     * Note that this constraints the return action object to be of a certain type.
     * So usual typing warnings apply for a {@link ClassCastException}.
     *
     * @param <R> the type of the action return value
     * @return the action return value if the action has run and suceeded
     * @throws ExecutionException the action exception if the action has failed
     * @throws IllegalStateException if the action has not run
     */
    public <R> R getResult() throws ExecutionException, IllegalStateException {
        // A null result reads the same as "not run", so an action that returned null ends in
        // IllegalStateException.
        if (this.result != null) {
            @SuppressWarnings("unchecked")
            R result = (R)this.result;
            return result;
        } else if (failure != null) {
            throw failure;
        } else {
            throw new IllegalStateException();
        }
    }
}
