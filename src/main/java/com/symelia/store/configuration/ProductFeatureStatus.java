package com.symelia.store.configuration;

/**
 * Indicates the production/quality status of a product feature.
 */
public enum ProductFeatureStatus {
  /**
   * Feature is not tied to a specific Terracotta DB release version.  It indicates that the feature
   * is considered experimental with respect to all versions.
   */
  EXPERIMENTAL,
  /**
   * Feature is officially supported.
   */
  SUPPORTED,
  /**
   * Feature is officially supported, but is scheduled to be replaced by another feature in a future release, possibly
   * specific to a version.
   */
  DEPRECATED,
  /**
   * Feature is included for internal use or pre-release testing and is officially unsupported and may be incomplete.
   */
  UNSUPPORTED
}
