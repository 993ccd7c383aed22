package com.dough.boule;

/**
 * A read-only boolean property.
 */
public interface BouleBooleanReadOnlyProperty extends BouleReadOnlyProperty<Boolean> {
  boolean getValue();
}
