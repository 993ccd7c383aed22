/*
 * Keeps a Double in BouleProperty and offers primitive access: 0 is stored unless another start
 * value is given, and getValue turns null into NaN.
 */
package com.dough.boule;

/**
 * A double property; 0 unless an initial value is given.
 */
public class BouleDoubleProperty extends BouleProperty<Double> implements BouleDoubleReadOnlyProperty {
  public BouleDoubleProperty(BouleObject owner, Key key) {
    this(owner, key, 0);
  }

  public BouleDoubleProperty(BouleObject owner, Key key, double initialValue) {
    super(owner, key, initialValue);
  }

  @Override
  public double getValue() {
    Double value = get();
    // set(null), inherited from BouleProperty, can still store null; NaN stops the primitive
    // getter from failing on unboxing.
    return value == null ? Double.NaN : value;
  }

  public void setValue(double value) {
    set(value);
  }

  @Override
  public BouleDoubleReadOnlyProperty getReadOnlyProperty() {
    return this;
  }
}
