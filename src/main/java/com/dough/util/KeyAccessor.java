package com.dough.util;

/**
 * Reads and writes the key of an object, for collections that index their items by key.
 */
public interface KeyAccessor<K, T> {
  K get(T object);

  void set(T object, K key);
}
