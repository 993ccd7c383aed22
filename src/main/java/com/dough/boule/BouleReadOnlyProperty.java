package com.dough.boule;

/**
 * A read-only property owned by a BouleObject under a Key, with change-event observers.
 */
@SuppressWarnings("rawtypes")
public interface BouleReadOnlyProperty<T> extends ReadOnlyProperty<T> {
  TearDownable addObserver(Observer<ChangeEvent> observer);

  /**
   * The observer runs before the new value is stored; the event carries the incoming value.
   */
  TearDownable addBeforeObserver(Observer<ChangeEvent> observer);
}
