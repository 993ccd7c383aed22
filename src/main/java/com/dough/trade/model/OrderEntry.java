/*
 * Models an order being entered as observable properties plus a live list of legs. The one derived
 * value, the limit cost, is recomputed by updateLimitCost when the limit price, the order type,
 * the leg list, any leg's action or the effect override is changed, so watchers of
 * limitCostProperty see it follow those inputs. Legs are linked back to this order when added and
 * unlinked when removed.
 */
package com.dough.trade.model;

import com.dough.boule.ArrayEvent;
import com.dough.boule.BouleArray;
import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Observer;
import com.dough.util.ArrayProxy;

import java.util.Date;

/**
 * An order being entered: its legs, type, prices and time in force. Prices are NaN when not set.
 */
public class OrderEntry extends BouleObject implements Order {
  /**
   * Each key names one property and is passed to its constructor; limitCost keys the derived value
   * that callers can only read.
   */
  public enum Property implements Key {
    orderType,
    limitPrice,
    stopTriggerPrice,
    timeInForce,
    goodTilCanceledAt,
    limitCost
  }

  private final BouleArray<OrderEntryLeg> legs = new ArrayProxy<>();
  private final BouleProperty<OrderType> orderType = new BouleProperty<>(this, Property.orderType, OrderType.LIMIT);
  private final BouleDoubleProperty limitPrice = new BouleDoubleProperty(this, Property.limitPrice, Double.NaN);
  private final BouleDoubleProperty stopTriggerPrice = new BouleDoubleProperty(this, Property.stopTriggerPrice, Double.NaN);
  private final BouleProperty<TimeInForce> timeInForce = new BouleProperty<>(this, Property.timeInForce, TimeInForce.DAY);
  private final BouleProperty<Date> goodTilCanceledAt = new BouleProperty<>(this, Property.goodTilCanceledAt);
  /**
   * Written only by updateLimitCost; callers get the read-only view from limitCostProperty.
   */
  private final BouleReadOnlyWrapperProperty<Cost> limitCost = new BouleReadOnlyWrapperProperty<>(this, Property.limitCost);
  /**
   * Kept in a field so that removeObserver is given the very instance that addObserver was given
   * for each leg.
   */
  @SuppressWarnings("rawtypes")
  private final Observer<ChangeEvent> legActionObserver = event -> updateLimitCost();
  /**
   * A plain field with no observers, which is why its setter recomputes the limit cost itself.
   */
  private CostEffect priceEffectOverride;

  public OrderEntry() {
    legs.addArrayObserver((ArrayEvent<OrderEntryLeg> event) -> {
      // Removed legs are handled before added ones, so a leg that appears in both lists ends up
      // attached to this order.
      for (OrderEntryLeg leg : event.getRemoved()) {
        leg.setOrderEntry(null);
        leg.removeObserver(OrderEntryLeg.Property.action, legActionObserver);
      }
      for (OrderEntryLeg leg : event.getAdded()) {
        leg.setOrderEntry(this);
        // The first leg's action decides the effect for types other than NET_DEBIT and NET_CREDIT,
        // so an action change on a leg must refresh the limit cost.
        leg.addObserver(OrderEntryLeg.Property.action, legActionObserver);
      }
      // Runs after every list change because the first leg, and with it the effect, may now
      // differ.
      updateLimitCost();
    });
    limitPrice.addSimpleListener(value -> updateLimitCost());
    // Switching to or from NET_DEBIT or NET_CREDIT changes the effect, hence the refresh; stop
    // price and time in force feed nothing derived and get no listener.
    orderType.addSimpleListener(value -> updateLimitCost());
  }

  public BouleArray<OrderEntryLeg> getLegs() {
    return legs;
  }

  /** The legs, as the entries the order trades. */
  public BouleArray<OrderEntryLeg> getEntryLegs() {
    // Same array as getLegs, typed to satisfy Order.
    return legs;
  }

  /** The first leg, or null without legs. */
  public OrderEntryLeg getFirstLeg() {
    return legs.getFirstObject();
  }

  public boolean isSingleLeg() {
    return legs.size() == 1;
  }

  /**
   * DEBIT for NET_DEBIT and CREDIT for NET_CREDIT; otherwise the override when set, else the
   * first leg's effect (a buy is a debit), else NONE.
   */
  public CostEffect getCostEffect() {
    // Example: NET_CREDIT with a DEBIT override and a buy first leg still gives CREDIT; LIMIT with
    // no override and a buy first leg gives DEBIT.
    if (getOrderType() == OrderType.NET_DEBIT) {
      return CostEffect.DEBIT;
    }
    if (getOrderType() == OrderType.NET_CREDIT) {
      return CostEffect.CREDIT;
    }
    if (null != priceEffectOverride) {
      return priceEffectOverride;
    }
    return null == getFirstLeg() ? CostEffect.NONE : getFirstLeg().getCostEffect();
  }

  /** Sets the effect used when the order type does not give one. */
  public void setPriceEffectOverride(CostEffect priceEffectOverride) {
    this.priceEffectOverride = priceEffectOverride;
    updateLimitCost();
  }

  public OrderType getOrderType() {
    return orderType.get();
  }

  public BouleProperty<OrderType> orderTypeProperty() {
    return orderType;
  }

  public void setOrderType(OrderType orderType) {
    this.orderType.set(orderType);
  }

  public double getLimitPrice() {
    return limitPrice.getValue();
  }

  public BouleDoubleProperty limitPriceProperty() {
    return limitPrice;
  }

  public void setLimitPrice(double limitPrice) {
    this.limitPrice.setValue(limitPrice);
  }

  public double getStopTriggerPrice() {
    return stopTriggerPrice.getValue();
  }

  public BouleDoubleProperty stopTriggerProperty() {
    return stopTriggerPrice;
  }

  public void setStopTriggerPrice(double stopTriggerPrice) {
    this.stopTriggerPrice.setValue(stopTriggerPrice);
  }

  public TimeInForce getTimeInForce() {
    return timeInForce.get();
  }

  public BouleProperty<TimeInForce> timeInForceProperty() {
    return timeInForce;
  }

  public void setTimeInForce(TimeInForce timeInForce) {
    this.timeInForce.set(timeInForce);
  }

  /** The end of a GTD order. */
  public Date getGoodTilCanceledAt() {
    return goodTilCanceledAt.get();
  }

  public BouleProperty<Date> goodTilCanceledAtProperty() {
    return goodTilCanceledAt;
  }

  public void setGoodTilCanceledAt(Date goodTilCanceledAt) {
    this.goodTilCanceledAt.set(goodTilCanceledAt);
  }

  /** The limit price with the order's effect; null without a limit price. */
  public Cost getLimitCost() {
    return limitCost.get();
  }

  public BouleReadOnlyProperty<Cost> limitCostProperty() {
    return limitCost.getReadOnlyProperty();
  }

  private void updateLimitCost() {
    // Example: a limit of 1.50 on a NET_CREDIT order gives Cost.of(1.50, CREDIT); an unset NaN
    // limit gives null whatever the effect.
    limitCost.set(Double.isNaN(getLimitPrice()) ? null : Cost.of(getLimitPrice(), getCostEffect()));
  }
}
