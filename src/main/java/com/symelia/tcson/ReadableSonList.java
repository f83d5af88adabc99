package com.symelia.tcson;

/**
 * A SON list that is read only.
 */
public interface ReadableSonList extends SonList<SonValue> {
}
