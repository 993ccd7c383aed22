package com.dough.boule;

import java.util.List;

/**
 * One mutation of a BouleArray: at fromIndex the removed items were replaced by the added ones.
 */
public class ArrayEvent<T> {
  private final BouleArray<T> source;
  private final int fromIndex;
  private final List<T> removed;
  private final List<T> added;

  public ArrayEvent(BouleArray<T> source, int fromIndex, List<T> removed, List<T> added) {
    this.source = source;
    this.fromIndex = fromIndex;
    this.removed = removed;
    this.added = added;
  }

  public BouleArray<T> getSource() {
    return source;
  }

  public int getFromIndex() {
    return fromIndex;
  }

  public List<T> getRemoved() {
    return removed;
  }

  public List<T> getAdded() {
    return added;
  }

  public Iterable<T> toRemovedIterable() {
    return removed;
  }
}
