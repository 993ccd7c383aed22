/*
 * Wraps an ArrayList so that every change, single or bulk, runs through replace. replace builds
 * one ArrayEvent, shows it to the before-observers, changes the items, runs the afterChange hook
 * and then shows the same event to the observers. Because of this order, subclass indexes are up
 * to date before any observer runs. modCount is raised so the AbstractList iterators fail fast.
 */
package com.dough.util;

import com.dough.boule.ArrayEvent;
import com.dough.boule.BouleArray;
import com.dough.boule.Observer;
import com.dough.boule.TearDownable;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The list-backed BouleArray. Each mutation, bulk ones included, is reported as one ArrayEvent.
 */
public class ArrayProxy<T> extends AbstractList<T> implements BouleArray<T> {
  /**
   * The backing list; it is changed only inside replace.
   */
  private final ArrayList<T> items;
  /**
   * Observers in this list see each event while the items still hold the old values.
   */
  private final List<Observer<? super ArrayEvent<T>>> beforeObservers = new ArrayList<>();
  private final List<Observer<? super ArrayEvent<T>>> observers = new ArrayList<>();

  public ArrayProxy() {
    items = new ArrayList<>();
  }

  public ArrayProxy(int initialCapacity) {
    items = new ArrayList<>(initialCapacity);
  }

  @Override
  public T get(int index) {
    return items.get(index);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public T set(int index, T item) {
    // The old item is read first because replace takes it out of the list.
    T old = items.get(index);
    replace(index, index + 1, singleton(item));
    return old;
  }

  @Override
  public void add(int index, T item) {
    replace(index, index, singleton(item));
  }

  @Override
  public T remove(int index) {
    T old = items.get(index);
    replace(index, index + 1, List.of());
    return old;
  }

  @Override
  public boolean addAll(Collection<? extends T> added) {
    return addAll(items.size(), added);
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> added) {
    // The collection is copied, so later changes to the caller's collection cannot alter the
    // event.
    replace(index, index, new ArrayList<>(added));
    return !added.isEmpty();
  }

  @Override
  public void clear() {
    replace(0, items.size(), List.of());
  }

  @Override
  public void remove(int fromIndex, int toIndex) {
    replace(fromIndex, toIndex, List.of());
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    replace(fromIndex, toIndex, List.of());
  }

  @Override
  public boolean removeAll(Collection<?> removed) {
    // Rebuilds the list and sets it as one event. For example, [a, b, c] minus {b} becomes a
    // single replace of [a, b, c] with [a, c] starting at index 0.
    return retain(item -> !removed.contains(item));
  }

  @Override
  public void setAll(Collection<? extends T> newItems) {
    replace(0, items.size(), new ArrayList<>(newItems));
  }

  @Override
  public void sort(Comparator<? super T> comparator) {
    // Sorts a copy, so the observers get one event that replaces the whole range.
    List<T> sorted = new ArrayList<>(items);
    sorted.sort(comparator);
    replace(0, items.size(), sorted);
  }

  @Override
  public T getFirstObject() {
    return items.isEmpty() ? null : items.get(0);
  }

  @Override
  public T getLastObject() {
    return items.isEmpty() ? null : items.get(items.size() - 1);
  }

  @Override
  public TearDownable addSimpleArrayListener(Consumer<? super BouleArray<T>> listener) {
    // The wrapper ignores the event and passes this array to the listener.
    Observer<ArrayEvent<T>> observer = event -> listener.accept(this);
    observers.add(observer);
    return () -> observers.remove(observer);
  }

  @Override
  public void addArrayObserver(Observer<? super ArrayEvent<T>> observer) {
    observers.add(observer);
  }

  @Override
  public void removeArrayObserver(Observer<? super ArrayEvent<T>> observer) {
    // Matches by identity, so every registration of this same instance is removed.
    observers.removeIf(o -> o == observer);
  }

  @Override
  public void addArrayBeforeObserver(Observer<? super ArrayEvent<T>> observer) {
    beforeObservers.add(observer);
  }

  @Override
  public void removeArrayBeforeObserver(Observer<? super ArrayEvent<T>> observer) {
    beforeObservers.removeIf(o -> o == observer);
  }

  /**
   * Hook for subclasses that index or filter the items; called with every list about to be
   * inserted.
   */
  protected List<T> beforeInsert(List<T> added, int fromIndex, int toIndex) {
    return added;
  }

  /**
   * Hook for subclasses that index the items; called after every change.
   */
  protected void afterChange(List<T> removed, List<T> added) {
  }

  /**
   * Replaces the items from fromIndex up to toIndex with the added ones, as one event.
   */
  private void replace(int fromIndex, int toIndex, List<T> added) {
    // Runs before the event is built, so the event carries the list that the hook returned.
    added = beforeInsert(added, fromIndex, toIndex);
    // Copied because subList is a view, and that view is cleared below.
    List<T> removed = new ArrayList<>(items.subList(fromIndex, toIndex));
    // Sends no event when nothing changes, for example when clear is called on an empty list.
    if (removed.isEmpty() && added.isEmpty()) {
      return;
    }
    ArrayEvent<T> event = new ArrayEvent<>(this, fromIndex, removed, added);
    notify(beforeObservers, event);
    items.subList(fromIndex, toIndex).clear();
    items.addAll(fromIndex, added);
    modCount++;
    // Runs before the observers so that subclass indexes match the new items when they are
    // notified.
    afterChange(removed, added);
    notify(observers, event);
  }

  private boolean retain(Predicate<T> keep) {
    List<T> kept = new ArrayList<>();
    for (T item : items) {
      if (keep.test(item)) {
        kept.add(item);
      }
    }
    // Nothing was filtered out, so it returns false and sends no event.
    if (kept.size() == items.size()) {
      return false;
    }
    setAll(kept);
    return true;
  }

  private static <T> List<T> singleton(T item) {
    List<T> list = new ArrayList<>(1);
    list.add(item);
    return list;
  }

  private void notify(List<Observer<? super ArrayEvent<T>>> list, ArrayEvent<T> event) {
    // Iterates over a copy so that an observer can add or remove observers while being notified.
    for (Observer<? super ArrayEvent<T>> observer : new ArrayList<>(list)) {
      observer.onEvent(event);
    }
  }
}
