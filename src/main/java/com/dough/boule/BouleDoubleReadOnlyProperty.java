package com.dough.boule;

/**
 * A read-only double property.
 */
public interface BouleDoubleReadOnlyProperty extends BouleReadOnlyProperty<Double> {
  double getValue();
}
