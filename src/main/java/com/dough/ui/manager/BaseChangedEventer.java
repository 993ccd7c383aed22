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

  protected void fireEvent(E event) {
    for (Observer<? super E> observer : new ArrayList<>(observers)) {
      observer.onEvent(event);
    }
  }
}
