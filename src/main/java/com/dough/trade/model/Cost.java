package com.dough.trade.model;

import tasty.common.Quantity;

/**
 * An immutable amount of money with its effect. It is held signed: a credit is positive and a
 * debit negative, so costs add with their signs. getValue() gives the amount without the sign.
 */
public final class Cost {
  public static final Cost ZERO = new Cost(0);

  private final double signedValue;

  Cost(double signedValue) {
    this.signedValue = signedValue;
  }

  /** The amount as a positive value with the given effect: of(2, DEBIT) is a debit of 2. */
  public static Cost of(double value, CostEffect effect) {
    return new Cost(effect == CostEffect.DEBIT ? -Math.abs(value) : Math.abs(value));
  }

  /** The amount without its sign. */
  public double getValue() {
    return Math.abs(signedValue);
  }

  /** Credit positive, debit negative. */
  double getSignedValue() {
    return signedValue;
  }

  public CostEffect getEffect() {
    if (signedValue < 0) {
      return CostEffect.DEBIT;
    }
    return signedValue > 0 ? CostEffect.CREDIT : CostEffect.NONE;
  }

  public boolean isDebit() {
    return signedValue < 0;
  }

  public boolean isCredit() {
    return signedValue > 0;
  }

  public boolean isZero() {
    return signedValue == 0;
  }

  /** The sum with the other cost; a debit of 5 and a credit of 3 give a debit of 2. */
  public Cost adjust(Cost other) {
    return null == other ? this : new Cost(signedValue + other.signedValue);
  }

  public Cost multiply(Quantity quantity) {
    return new Cost(signedValue * quantity.toDouble());
  }

  /** The cost of one unit of the quantity, with the same effect. */
  public Cost divide(Quantity quantity) {
    return new Cost(signedValue / quantity.toDouble());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Cost && Double.compare(signedValue, ((Cost) o).signedValue) == 0;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(signedValue);
  }

  @Override
  public String toString() {
    return getValue() + (isDebit() ? " db" : isCredit() ? " cr" : "");
  }
}
