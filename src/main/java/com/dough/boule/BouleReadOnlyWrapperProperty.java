package com.dough.boule;

/**
 * A property that its owner writes and exposes to others through getReadOnlyProperty().
 */
public class BouleReadOnlyWrapperProperty<T> extends BouleProperty<T> {
  public BouleReadOnlyWrapperProperty(BouleObject owner, Key key) {
    super(owner, key);
  }

  public BouleReadOnlyWrapperProperty(BouleObject owner, Key key, T initialValue) {
    super(owner, key, initialValue);
  }
}
