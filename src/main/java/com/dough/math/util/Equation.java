package com.dough.math.util;

/**
 * A function of one real variable, such as profit or loss as a function of the underlying price.
 */
@FunctionalInterface
public interface Equation {
  double apply(double x);
}
