package com.dough.boule;

/**
 * Receives the events of one source.
 */
@FunctionalInterface
public interface Observer<E> {
  void onEvent(E event);
}
