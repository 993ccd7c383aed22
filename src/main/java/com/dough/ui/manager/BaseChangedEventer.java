package com.dough.ui.manager;

import com.dough.boule.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of one kind of change event, delivered to its observers in the order they were added.
 */
public class BaseChangedEventer<E> {
  private final List<Observer<? super E>> observers = new ArrayList<>();

  public void addObserver(Observer<? super E> observer) {
    observers.add(observer);
  }

  public void removeObserver(Observer<? super E> observer) {
    observers.removeIf(o -> o == observer);
  }

  /** The event that trigger() delivers; subclasses that call trigger() override this. */
  protected E createEvent() {
    throw new UnsupportedOperationException();
  }

  /** Delivers a new event from createEvent(). */
  protected void trigger() {
    fireEvent(createEvent());
  }

  /** Delivers the given event. */
  protected void trigger(E event) {
    fireEvent(event);
  }

  protected void fireEvent(E event) {
    for (Observer<? super E> observer : new ArrayList<>(observers)) {
      observer.onEvent(event);
    }
  }
}
