package com.symelia.store.configuration;

/**
 * The storage format of a persistent dataset's disk data.
 */
public interface PersistentStorageType {
}
