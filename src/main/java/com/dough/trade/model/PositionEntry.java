package com.dough.trade.model;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.util.BouleUtil;

import tasty.common.Quantity;

/**
 * A position in one security of one account. The quantity is unsigned; the position type gives
 * the side. A long position cost a debit and a short one brought a credit, each of average open
 * price × quantity × the security's multiplier.
 */
public class PositionEntry extends BouleObject implements SecurityEntry {
  public enum Property implements Key {
    quantity,
    currentValue,
    currentValuePerQuantity
  }

  private final Account account;
  private final Security security;
  private final PositionType positionType;
  private final double averagePrice;
  private final BouleProperty<Quantity> quantity;
  private final BouleProperty<Cost> currentValue = new BouleProperty<>(this, Property.currentValue);
  private final ReadOnlyProperty<Cost> currentValuePerQuantity;

  public PositionEntry(Account account, Security security, Quantity quantity, PositionType positionType,
      double averagePrice) {
    this.account = account;
    this.security = security;
    this.positionType = positionType;
    this.averagePrice = averagePrice;
    this.quantity = new BouleProperty<>(this, Property.quantity, quantity);
    this.currentValuePerQuantity = BouleUtil.calculated(this, Property.currentValuePerQuantity,
        () -> perQuantity(getCurrentValue()), this.quantity, currentValue);
  }

  public Account getAccount() {
    return account;
  }

  @Override
  public Security getSecurity() {
    return security;
  }

  public Security getUnderlyingSecurity() {
    return security.getUnderlyingSecurity();
  }

  @Override
  public PositionType getPositionType() {
    return positionType;
  }

  /** An open position: one with a quantity other than zero. */
  public boolean isValid() {
    return null != getQuantity() && !getQuantity().isZero();
  }

  /** The average open price as quoted, for example an option's premium per share. */
  public double getAveragePrice() {
    return averagePrice;
  }

  /** What opening the whole position cost: a debit when long, a credit when short. */
  public Cost getCost() {
    return getCostPerQuantity().multiply(getQuantity());
  }

  public Cost getCostPerQuantity() {
    return Cost.of(averagePrice * security.getMultiplier(), positionType.isLong() ? CostEffect.DEBIT : CostEffect.CREDIT);
  }

  @Override
  public Quantity getQuantity() {
    return quantity.get();
  }

  public BouleProperty<Quantity> quantityProperty() {
    return quantity;
  }

  public void setQuantity(Quantity quantity) {
    this.quantity.set(quantity);
  }

  /** What closing the whole position would bring at the current mark; null until known. */
  public Cost getCurrentValue() {
    return currentValue.get();
  }

  public BouleProperty<Cost> currentValueProperty() {
    return currentValue;
  }

  public void setCurrentValue(Cost currentValue) {
    this.currentValue.set(currentValue);
  }

  /** The current value of one unit of the quantity; null without a value or quantity. */
  public Cost getCurrentValuePerQuantity() {
    return currentValuePerQuantity.get();
  }

  public ReadOnlyProperty<Cost> currentValuePerQuantityProperty() {
    return currentValuePerQuantity;
  }

  private Cost perQuantity(Cost cost) {
    Quantity qty = getQuantity();
    return null == cost || null == qty || qty.isZero() ? null : cost.divide(qty);
  }
}
