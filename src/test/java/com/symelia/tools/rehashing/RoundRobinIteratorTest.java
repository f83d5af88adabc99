/*
 * Tests RoundRobinIterator, which merges several iterators by taking one element from each in turn
 * and skipping those with nothing left. Its remove deletes the last returned element through the
 * iterator it came from, and only once per next.
 */
package com.symelia.tools.rehashing;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RoundRobinIteratorTest {

  private static List<String> drain(Iterator<String> it) {
    List<String> out = new ArrayList<>();
    it.forEachRemaining(out::add);
    return out;
  }

  @Test
  public void takesTurnsAndDropsExhaustedSources() {
    List<Iterator<String>> sources = Arrays.asList(
        Arrays.asList("a1", "a2", "a3").iterator(),
        Collections.<String>emptyIterator(),
        Arrays.asList("b1").iterator(),
        Arrays.asList("c1", "c2").iterator());
    // Trace: a1, then the empty source is skipped, then b1 and c1; b is now exhausted and dropped,
    // giving a2, c2, then a3.
    assertEquals(Arrays.asList("a1", "b1", "c1", "a2", "c2", "a3"), drain(new RoundRobinIterator<>(sources)));
  }

  @Test
  public void noSourcesMeansNoElements() {
    assertFalse(new RoundRobinIterator<String>(Collections.emptyList()).hasNext());
  }

  @Test
  public void removeTakesTheLastElementFromItsSource() {
    List<String> a = new ArrayList<>(Arrays.asList("a1", "a2"));
    List<String> b = new ArrayList<>(Arrays.asList("b1", "b2"));
    RoundRobinIterator<String> it = new RoundRobinIterator<>(Arrays.asList(a.iterator(), b.iterator()));
    it.next();
    // These return a1 and then b1, so the remove below deletes b1 from list b.
    it.next();
    it.remove();
    assertEquals(Arrays.asList("a2", "b2"), drain(it));
    assertEquals(Arrays.asList("a1", "a2"), a);
    assertEquals(Arrays.asList("b2"), b);
  }

  @Test(expected = IllegalStateException.class)
  public void removeBeforeNextFails() {
    // No element has been returned yet, so there is nothing to remove.
    new RoundRobinIterator<>(Collections.singletonList(Arrays.asList("a").iterator())).remove();
  }

  @Test(expected = IllegalStateException.class)
  public void removeTwiceFails() {
    RoundRobinIterator<String> it = new RoundRobinIterator<>(
        Collections.singletonList(new ArrayList<>(Arrays.asList("a", "b")).iterator()));
    it.next();
    it.remove();
    // The first remove used up the last returned element, so a second one without a next must
    // fail.
    it.remove();
  }
}
