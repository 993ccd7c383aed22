package com.dough.boule;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

/**
 * An observable list. Every mutation is one ArrayEvent: before-observers see it while the removed
 * items are still in place, observers and listeners after the change.
 */
public interface BouleArray<T> extends List<T> {
  /**
   * Replaces the whole content in place with one event.
   */
  void setAll(Collection<? extends T> items);

  /**
   * Removes the items from fromIndex up to, not including, toIndex.
   */
  void remove(int fromIndex, int toIndex);

  /**
   * The first item, or null when empty.
   */
  T getFirstObject();

  /**
   * The last item, or null when empty.
   */
  T getLastObject();

  /**
   * The listener receives this array after every change.
   */
  TearDownable addSimpleArrayListener(Consumer<? super BouleArray<T>> listener);

  void addArrayObserver(Observer<? super ArrayEvent<T>> observer);

  void removeArrayObserver(Observer<? super ArrayEvent<T>> observer);

  void addArrayBeforeObserver(Observer<? super ArrayEvent<T>> observer);

  void removeArrayBeforeObserver(Observer<? super ArrayEvent<T>> observer);
}
