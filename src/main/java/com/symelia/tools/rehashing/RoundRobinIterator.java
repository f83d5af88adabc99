/*
 * Yields elements by taking one from each source iterator in turn, cycling until all are
 * exhausted. advance walks a copy of the sources, drops each exhausted one and restarts from the
 * head at the end of the list. next takes from current and then advances, and remove is forwarded
 * to the source that produced the last element.
 */
package com.symelia.tools.rehashing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class RoundRobinIterator<T> implements Iterator<T> {
  private final Collection<Iterator<T>> iterators;
  private Iterator<Iterator<T>> iteratorIterator;
  private Iterator<T> current;
  private Iterator<T> previous;

  public RoundRobinIterator(Collection<Iterator<T>> iterators) {
    this.iterators = new ArrayList<>(iterators);
    this.iteratorIterator = this.iterators.iterator();
    this.current = advance();
  }

  @Override
  public boolean hasNext() {
    return current.hasNext();
  }

  @Override
  public void remove() {
    if (previous == null) {
      throw new IllegalStateException();
    } else {
      previous.remove();
      previous = null;
    }
  }

  @Override
  public T next() {
    previous = current;
    T next = previous.next();
    current = advance();
    return next;
  }

  private Iterator<T> advance() {
    while (!iterators.isEmpty()) {
      while (iteratorIterator.hasNext()) {
        while (!(current = iteratorIterator.next()).hasNext()) {
          iteratorIterator.remove();
          if (!iteratorIterator.hasNext()) {
            break;
          }
        }
        if (current.hasNext()) {
          return current;
        }
      }

      iteratorIterator = iterators.iterator();
    }

    // Once no source has elements left, an empty iterator makes hasNext return false.
    return Collections.emptyIterator();
  }
}
