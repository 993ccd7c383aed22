package com.dough.boule;

/**
 * Something that releases its listeners, timers or bindings when torn down.
 */
@FunctionalInterface
public interface TearDownable {
  void tearDown();
}
