package com.symelia.store.usage;

/**
 * Defines the minimum identification required for a resource.
 */
public interface Resource {

  /**
   * Retrieves the type of this resource.
   * @return the type of this resource.
   *
   */
  Type getType();

  /**
   * Provides a value uniquely identifying this resource amongst all
   * allocated resources for products subsystems using the same {@link #getType() Type}.
   * <p>
   * Note that this value is not necessarily globally unique -- across all {@code Resource}
   * types -- but only unique within the type.  Resources are uniquely identified only by
   * the pair of {@code Type} and {@code String} instances returned by the {@link #getType()}
   * and {@code #getIdentifier()} methods, respectively.
   *
   * @return the identifier for this resource, unique within allocated resources
   *    of this {@code Resource} instance's {@code Type}
   */
  String getIdentifier();
}
