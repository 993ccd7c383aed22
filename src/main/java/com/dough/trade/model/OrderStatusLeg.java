/*
 * Holds a fixed leg of a placed order, built by OrderStatus.addLeg through the package-private
 * constructor and linked back to that order.
 */
package com.dough.trade.model;

import tasty.common.Quantity;

/**
 * One leg of a placed order.
 */
public class OrderStatusLeg implements SecurityEntry {
  private final OrderStatus orderStatus;
  private final Security security;
  private final Action action;
  private final Quantity quantity;

  OrderStatusLeg(OrderStatus orderStatus, Security security, Action action, Quantity quantity) {
    this.orderStatus = orderStatus;
    this.security = security;
    this.action = action;
    this.quantity = quantity;
  }

  public OrderStatus getOrderStatus() {
    return orderStatus;
  }

  @Override
  public Security getSecurity() {
    return security;
  }

  public Action getAction() {
    return action;
  }

  @Override
  public Quantity getQuantity() {
    return quantity;
  }

  @Override
  public PositionType getPositionType() {
    // Read from the action on each call, so the action must not be null.
    return action.getPositionType();
  }
}
