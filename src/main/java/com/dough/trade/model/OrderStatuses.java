package com.dough.trade.model;

import com.dough.boule.BouleArray;
import com.dough.util.ArrayProxy;
import com.dough.util.RequestState;

/**
 * An account's orders in a live list. As a RequestState it tells whether they have loaded or
 * failed to.
 */
public class OrderStatuses extends RequestState {
  private final BouleArray<OrderStatus> orderStatuses = new ArrayProxy<>();

  public BouleArray<OrderStatus> getOrderStatuses() {
    return orderStatuses;
  }
}
