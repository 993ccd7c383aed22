package com.dough.boule;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A value that can be read and followed. Listeners get the value after each change, not at
 * registration; tearing down the returned TearDownable removes the listener.
 */
public interface ReadOnlyProperty<T> {
  T get();

  TearDownable addSimpleListener(Consumer<? super T> listener);

  /**
   * The listener receives the old and the new value.
   */
  TearDownable addListener(BiConsumer<? super T, ? super T> listener);
}
