package com.symelia.tcson;

/**
 * A SON map that is read only.
 */
public interface ReadableSonMap extends SonMap<SonMapValue> {
}
