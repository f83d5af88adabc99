/*
 * Lets a map entry's value carry its own key, which SonMap's deepEquals and deepHashCode rely on.
 */
package com.symelia.tcson;

/**
 * A value held in a {@link SonMap}, with the key it is held under.
 */
public interface SonMapValue extends SonValue {
  String getKey();
}
