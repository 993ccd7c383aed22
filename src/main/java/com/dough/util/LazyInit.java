package com.dough.util;

import java.util.function.Supplier;

/**
 * A value built on first use and kept from then on.
 */
public final class LazyInit<T> {
  private Supplier<? extends T> supplier;
  private T value;

  private LazyInit(Supplier<? extends T> supplier) {
    this.supplier = supplier;
  }

  public static <T> LazyInit<T> of(Supplier<? extends T> supplier) {
    return new LazyInit<>(supplier);
  }

  /** Calls the supplier on the first call only, and returns the same value on every call. */
  public synchronized T get() {
    if (null != supplier) {
      value = supplier.get();
      supplier = null;
    }
    return value;
  }
}
