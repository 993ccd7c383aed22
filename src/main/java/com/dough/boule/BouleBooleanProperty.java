package com.dough.boule;

import java.util.function.Consumer;

/**
 * A boolean property; false unless an initial value is given.
 */
public class BouleBooleanProperty extends BouleProperty<Boolean> implements BouleBooleanReadOnlyProperty {
  public BouleBooleanProperty(BouleObject owner, Key key) {
    this(owner, key, false);
  }

  public BouleBooleanProperty(BouleObject owner, Key key, boolean initialValue) {
    super(owner, key, initialValue);
  }

  @Override
  public boolean getValue() {
    return Boolean.TRUE.equals(get());
  }

  public void setValue(boolean value) {
    set(value);
  }

  /** The listener receives each new value. */
  public TearDownable addBooleanListener(Consumer<Boolean> listener) {
    return addSimpleListener(listener);
  }

  @Override
  public BouleBooleanReadOnlyProperty getReadOnlyProperty() {
    return this;
  }
}
