package com.dough.trade.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tasty.common.Quantity;

/**
 * An order that was placed, with its legs and fills.
 */
public class OrderStatus implements Order {
  private final Account account;
  private final String orderNumber;
  private final OrderType orderType;
  private final Cost limitCost;
  private final List<OrderStatusLeg> legs = new ArrayList<>();
  private Cost averageFillCost;
  private Cost totalFilledCost;
  private boolean partOfComplexOrder;
  private boolean working;

  public OrderStatus(Account account, String orderNumber, OrderType orderType, Cost limitCost) {
    this.account = account;
    this.orderNumber = orderNumber;
    this.orderType = orderType;
    this.limitCost = limitCost;
  }

  /** Adds a leg and returns it. */
  public OrderStatusLeg addLeg(Security security, Action action, Quantity quantity) {
    OrderStatusLeg leg = new OrderStatusLeg(this, security, action, quantity);
    legs.add(leg);
    return leg;
  }

  public Account getAccount() {
    return account;
  }

  public String getOrderNumber() {
    return orderNumber;
  }

  public OrderType getOrderType() {
    return orderType;
  }

  /** The limit price with its effect; null for an order without a limit. */
  public Cost getLimitCost() {
    return limitCost;
  }

  public List<OrderStatusLeg> getEntryLegs() {
    return Collections.unmodifiableList(legs);
  }

  /** The first leg, or null without legs. */
  public OrderStatusLeg getFirstLeg() {
    return legs.isEmpty() ? null : legs.get(0);
  }

  public boolean isSingleLeg() {
    return legs.size() == 1;
  }

  /** The underlying of the first leg, or null without legs. */
  public Security getUnderlyingSecurity() {
    return legs.isEmpty() ? null : legs.get(0).getSecurity().getUnderlyingSecurity();
  }

  /** From a NET_DEBIT or NET_CREDIT type, else the limit cost, else the first leg's action. */
  public CostEffect getCostEffect() {
    if (orderType == OrderType.NET_DEBIT) {
      return CostEffect.DEBIT;
    }
    if (orderType == OrderType.NET_CREDIT) {
      return CostEffect.CREDIT;
    }
    if (null != limitCost && !limitCost.isZero()) {
      return limitCost.getEffect();
    }
    return legs.isEmpty() ? CostEffect.NONE : legs.get(0).getAction().getCostEffect();
  }

  /** The average price of the fills per unit of quantity; null until filled. */
  public Cost getAverageFillCost() {
    return averageFillCost;
  }

  public void setAverageFillCost(Cost averageFillCost) {
    this.averageFillCost = averageFillCost;
  }

  /** The cost of all fills; null until filled. */
  public Cost getTotalFilledCost() {
    return totalFilledCost;
  }

  public void setTotalFilledCost(Cost totalFilledCost) {
    this.totalFilledCost = totalFilledCost;
  }

  /** True when the order is one of the orders of a complex order such as a bracket. */
  public boolean isPartOfComplexOrder() {
    return partOfComplexOrder;
  }

  public void setPartOfComplexOrder(boolean partOfComplexOrder) {
    this.partOfComplexOrder = partOfComplexOrder;
  }

  /** True while the order is live: not yet filled, cancelled, rejected or expired. */
  public boolean isWorking() {
    return working;
  }

  public void setWorking(boolean working) {
    this.working = working;
  }
}
