/*
 * Holds one leg of an order being entered as observable security, action and quantity, with a
 * position type that a listener keeps in step with the action. The link to its order is set and
 * cleared by OrderEntry's leg-list observer through the package-private setter, and OrderEntry
 * watches the action key to refresh its limit cost.
 */
package com.dough.trade.model;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;

import tasty.common.Quantity;

/**
 * One leg of an order being entered. Its position type follows its action.
 */
public class OrderEntryLeg extends BouleObject implements SecurityEntry {
  public enum Property implements Key {
    security,
    action,
    quantity,
    positionType
  }

  private final BouleProperty<Security> security = new BouleProperty<>(this, Property.security);
  private final BouleProperty<Action> action = new BouleProperty<>(this, Property.action);
  /**
   * New legs start at a quantity of one.
   */
  private final BouleProperty<Quantity> quantity = new BouleProperty<>(this, Property.quantity, Quantity.ONE);
  /**
   * Written only by the action listener; callers get the read-only view.
   */
  private final BouleReadOnlyWrapperProperty<PositionType> positionType = new BouleReadOnlyWrapperProperty<>(this, Property.positionType);
  private OrderEntry orderEntry;

  public OrderEntryLeg() {
    // A null action clears the position type instead of failing.
    action.addSimpleListener(newAction -> positionType.set(null == newAction ? null : newAction.getPositionType()));
  }

  /** The order this leg was added to, or null. */
  public OrderEntry getOrderEntry() {
    return orderEntry;
  }

  /**
   * Package-private so that only code in this package, such as OrderEntry, moves a leg between
   * orders.
   */
  void setOrderEntry(OrderEntry orderEntry) {
    this.orderEntry = orderEntry;
  }

  @Override
  public Security getSecurity() {
    return security.get();
  }

  public BouleProperty<Security> securityProperty() {
    return security;
  }

  public void setSecurity(Security security) {
    this.security.set(security);
  }

  public Action getAction() {
    return action.get();
  }

  public BouleProperty<Action> actionProperty() {
    return action;
  }

  public void setAction(Action action) {
    this.action.set(action);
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

  @Override
  public PositionType getPositionType() {
    return positionType.get();
  }

  public BouleReadOnlyProperty<PositionType> positionTypeProperty() {
    return positionType.getReadOnlyProperty();
  }

  /** A buy is a debit, a sell a credit; NONE without an action. */
  public CostEffect getCostEffect() {
    return null == getAction() ? CostEffect.NONE : getAction().getCostEffect();
  }

  public boolean isFutures() {
    // False when no security is set.
    return null != getSecurity() && getSecurity().getAssetType().isFutures();
  }

  /** The quantity times the security's multiplier: 2 equity option contracts deliver 200. */
  public Quantity getDeliverableQuantity() {
    // A futures leg of 3 gives 3, since only OPTION has a multiplier other than 1; a leg without a
    // security counts its quantity once. The quantity must not be null.
    return getQuantity().multiply(Quantity.from(null == getSecurity() ? 1 : getSecurity().getMultiplier()));
  }
}
