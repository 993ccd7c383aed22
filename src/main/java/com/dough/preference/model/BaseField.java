package com.dough.preference.model;

import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;

/**
 * One stored preference value under its parent, named by its key. A field starts from the
 * parent's stored state when there is one, else from its default; setting null restores the
 * default.
 */
public abstract class BaseField<V> implements NestedField.Child {
  /** Where the value is stored; also the key it is read back under. */
  protected final String path;
  private final V defaultValue;
  private V value;
  private TearDownable binding;

  protected BaseField(NestedField parent, Key key, V defaultValue) {
    this.path = NestedField.childPath(parent, key.name());
    this.defaultValue = defaultValue;
    parent.addChild(this);
    if (null != parent.getSource()) {
      parseInitialState(parent.getSource());
    }
  }

  public V getValue() {
    return null == value ? defaultValue : value;
  }

  public void setValue(V value) {
    this.value = value;
  }

  /** The key the value is stored under. */
  public String getPropertyKey() {
    return path;
  }

  /**
   * Gives the property this field's value, then stores every value the property takes until
   * unbind().
   */
  public void initAndBind(BouleProperty<V> property) {
    unbind();
    property.set(getValue());
    binding = property.addSimpleListener(this::setValue);
  }

  public void unbind() {
    if (null != binding) {
      binding.tearDown();
      binding = null;
    }
  }
}
