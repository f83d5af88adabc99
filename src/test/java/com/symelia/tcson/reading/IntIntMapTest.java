/*
 * Checks IntIntMap, whose first constructor argument is the value returned for absent keys. Put
 * and remove give back the previous value, the map grows past a tiny initial size, removals leave
 * other keys reachable, and a fill factor of 1.0 is refused.
 */
package com.symelia.tcson.reading;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class IntIntMapTest {

  @Test
  public void putGetRemoveAndSize() {
    IntIntMap map = new IntIntMap(-1);
    assertEquals(-1, map.put(7, 70));
    assertEquals(70, map.put(7, 71));
    map.put(0, 5);
    assertEquals(71, map.get(7));
    assertEquals(5, map.get(0));
    assertEquals(-1, map.get(8));
    assertEquals(2, map.size());
    assertEquals(71, map.remove(7));
    assertEquals(5, map.remove(0));
    assertEquals(-1, map.remove(7));
    assertEquals(-1, map.get(0));
    assertEquals(0, map.size());
  }

  @Test
  public void growsPastItsInitialSizeAndKeepsEveryEntry() {
    IntIntMap map = new IntIntMap(-1, 2);
    int n = 10_000;
    for (int i = -n; i < n; i++) {
      map.put(i * 31, i);
    }
    assertEquals(2 * n, map.size());
    for (int i = -n; i < n; i++) {
      assertEquals(i, map.get(i * 31));
    }
    // removing every other key keeps the probe chains of the others intact
    for (int i = -n; i < n; i += 2) {
      assertEquals(i, map.remove(i * 31));
    }
    assertEquals(n, map.size());
    for (int i = -n; i < n; i++) {
      // Removal started at -n and stepped by 2, so keys whose i - n is even are gone and read -1,
      // while the rest keep their values.
      assertEquals((i - n) % 2 == 0 ? -1 : i, map.get(i * 31));
    }
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsAFillFactorOfOne() {
    new IntIntMap(-1, 16, 1.0f);
  }
}
