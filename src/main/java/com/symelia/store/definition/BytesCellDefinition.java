/*
 * Defines a byte-array cell whose three value accessors each delegate to a Functions helper,
 * returning a buildable function that is later applied to a CellCollection.
 */
package com.symelia.store.definition;

import com.symelia.store.CellCollection;
import com.symelia.store.function.BuildableBytesFunction;
import com.symelia.store.function.BuildableBytesOptionalFunction;
import com.symelia.store.internal.function.Functions;

import java.util.Objects;

/**
 * A definition of a {@code byte[]} {@link Cell}.
 */
public interface BytesCellDefinition extends CellDefinition<byte[]> {
  @Override
  default BuildableBytesOptionalFunction<CellCollection> value() {
    return Functions.extractBytes(this);
  }

  @Override
  default BuildableBytesFunction<CellCollection> valueOr(byte[] otherwise) {
    // A null fallback is rejected here, when the function is built, rather than later when it is
    // applied to a collection.
    Objects.requireNonNull(otherwise, "Otherwise value must be non-null");
    return Functions.bytesValueOr(this, otherwise);
  }

  @Override
  default BuildableBytesFunction<CellCollection> valueOrFail() {
    return Functions.bytesValueOrFail(this);
  }
}
