/*
 * A Constant tagged with its own IntrinsicType, so it is never equal to a plain Constant that
 * holds the same value.
 */
package com.symelia.store.intrinsics.impl;

import com.symelia.store.intrinsics.IntrinsicType;

/**
 * A {@link Constant} holding a value of a cell type, compared with the values of cells.
 */
public class CellValueConstant<T, R> extends Constant<T, R> {

  public CellValueConstant(R value) {
    super(IntrinsicType.FUNCTION_CELL_VALUE_CONSTANT, value);
  }
}
