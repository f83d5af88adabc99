/*
 * Lists the two remote stream modes and their runnel enum mapping.
 */
package com.symelia.store.common.messages.stream;

import org.terracotta.runnel.EnumMapping;
import org.terracotta.runnel.EnumMappingBuilder;

public enum RemoteStreamType {
  INLINE, BATCHED;

  /**
   * The numbers 0 and 1, not the ordinals, are written on the wire, so they must stay stable at
   * both ends.
   */
  static final EnumMapping<RemoteStreamType> STREAM_TYPE_ENUM_MAPPING =
          EnumMappingBuilder.newEnumMappingBuilder(RemoteStreamType.class)
                  .mapping(INLINE, 0)
                  .mapping(BATCHED, 1)
                  .build();
}
