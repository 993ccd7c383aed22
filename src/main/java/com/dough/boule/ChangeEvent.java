package com.dough.boule;

/**
 * One change of a keyed value: the source, the key, and the old and new values.
 */
public class ChangeEvent<T> {
  private final Object source;
  private final Key key;
  private final T oldValue;
  private final T newValue;

  public ChangeEvent(Object source, Key key, T oldValue, T newValue) {
    this.source = source;
    this.key = key;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public Object getSource() {
    return source;
  }

  public Key getKey() {
    return key;
  }

  public T getOldValue() {
    return oldValue;
  }

  public T getNewValue() {
    return newValue;
  }
}
