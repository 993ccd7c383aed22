package com.dough.boule;

/**
 * Names one observable piece of state. Each class lists its keys in an {@code enum Property}.
 */
public interface Key {
  String name();
}
