package com.dough.trade.model;

import tasty.common.Quantity;

/**
 * A running sum of costs with their signs. Null costs add nothing.
 */
public class CostBuilder {
  private double signedValue;

  public CostBuilder() {
  }

  public CostBuilder(Cost start) {
    adjust(start);
  }

  public CostBuilder adjust(Cost cost) {
    if (null != cost) {
      signedValue += cost.getSignedValue();
    }
    return this;
  }

  /** Adds the positive amount with the given effect. */
  public CostBuilder adjust(double value, CostEffect effect) {
    return adjust(Cost.of(value, effect));
  }

  /** Multiplies the whole sum so far. */
  public CostBuilder multiply(Quantity quantity) {
    signedValue *= quantity.toDouble();
    return this;
  }

  public Cost toCost() {
    return new Cost(signedValue);
  }
}
