/*
 * String-keyed map of typed values; toCellSet builds one cell per entry, named by that entry's
 * key.
 */
package com.symelia.store;

import java.util.Map;

public interface ComplexMap extends Map<String, TypedValue<?>>, ComplexData {
  default CellSet toCellSet() {
    CellSet cs = new CellSet();
    for (Entry<String, TypedValue<?>> ent : this.entrySet()) {
      cs.add(ent.getValue().cellNamed(ent.getKey()));
    }
    return cs;
  }

  int hashCode();
}
