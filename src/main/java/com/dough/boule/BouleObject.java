package com.dough.boule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the observable objects. Changes are reported under a Key: willTrigger builds the event
 * and tells the before-observers while the old value is still in place; trigger tells the
 * observers once the new value is stored. Everything registered for tear-down is torn down with
 * the object.
 */
@SuppressWarnings("rawtypes")
public class BouleObject implements TearDownable {
  private final Map<Key, List<Observer<ChangeEvent>>> beforeObservers = new HashMap<>();
  private final Map<Key, List<Observer<ChangeEvent>>> observers = new HashMap<>();
  private final List<TearDownable> tearDowns = new ArrayList<>();

  public void addObserver(Key key, Observer<ChangeEvent> observer) {
    observers.computeIfAbsent(key, k -> new ArrayList<>()).add(observer);
  }

  public void removeObserver(Key key, Observer<ChangeEvent> observer) {
    remove(observers, key, observer);
  }

  public void addBeforeObserver(Key key, Observer<ChangeEvent> observer) {
    beforeObservers.computeIfAbsent(key, k -> new ArrayList<>()).add(observer);
  }

  public void removeBeforeObserver(Key key, Observer<ChangeEvent> observer) {
    remove(beforeObservers, key, observer);
  }

  protected <T> ChangeEvent<T> willTrigger(Key key, T oldValue, T newValue) {
    ChangeEvent<T> event = new ChangeEvent<>(this, key, oldValue, newValue);
    notify(beforeObservers, event);
    return event;
  }

  protected void trigger(ChangeEvent<?> event) {
    notify(observers, event);
  }

  public void registerForTearDown(TearDownable tearDownable) {
    tearDowns.add(tearDownable);
  }

  @Override
  public void tearDown() {
    List<TearDownable> registered = new ArrayList<>(tearDowns);
    tearDowns.clear();
    registered.forEach(TearDownable::tearDown);
  }

  public String getErrorMessage() {
    return null;
  }

  private static void remove(Map<Key, List<Observer<ChangeEvent>>> map, Key key, Observer<ChangeEvent> observer) {
    List<Observer<ChangeEvent>> list = map.get(key);
    if (list != null) {
      // Removal is by identity, so the same wrapper instance that was added must be passed.
      list.removeIf(o -> o == observer);
    }
  }

  @SuppressWarnings("unchecked")
  private static void notify(Map<Key, List<Observer<ChangeEvent>>> map, ChangeEvent<?> event) {
    List<Observer<ChangeEvent>> list = map.get(event.getKey());
    if (list != null) {
      for (Observer<ChangeEvent> observer : new ArrayList<>(list)) {
        observer.onEvent(event);
      }
    }
  }
}
