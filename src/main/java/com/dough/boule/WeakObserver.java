package com.dough.boule;

import java.lang.ref.WeakReference;

/**
 * Holds its delegate only weakly and forwards events while the delegate is alive. The owner keeps
 * the delegate in a strong field and registers this wrapper, so a forgotten owner can be collected.
 */
public class WeakObserver<E> implements Observer<E> {
  private final WeakReference<Observer<E>> delegate;

  public WeakObserver(Observer<E> delegate) {
    this.delegate = new WeakReference<>(delegate);
  }

  @Override
  public void onEvent(E event) {
    Observer<E> observer = delegate.get();
    if (observer != null) {
      observer.onEvent(event);
    }
  }
}
