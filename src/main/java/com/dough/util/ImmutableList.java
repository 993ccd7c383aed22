package com.dough.util;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * A list that cannot be changed. Unlike List.of, it may hold null elements.
 */
public final class ImmutableList<E> extends AbstractList<E> implements RandomAccess {
  private final Object[] items;

  private ImmutableList(Object[] items) {
    this.items = items;
  }

  /** A list of the given items, in order, copied from the argument array. */
  @SafeVarargs
  @SuppressWarnings("varargs")
  public static <E> ImmutableList<E> of(E... items) {
    return new ImmutableList<>(items.clone());
  }

  /** A list of the collection's items, in its iteration order. */
  public static <E> ImmutableList<E> of(Collection<? extends E> items) {
    return new ImmutableList<>(items.toArray());
  }

  @Override
  @SuppressWarnings("unchecked")
  public E get(int index) {
    if (index < 0 || index >= items.length) {
      throw new IndexOutOfBoundsException("Index " + index + " out of bounds for length " + items.length);
    }
    return (E) items[index];
  }

  @Override
  public int size() {
    return items.length;
  }
}
