package com.dough.trade.model;

import com.dough.util.RequestState;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders entered together: an optional trigger order and the orders that depend on it. As a
 * RequestState it tells whether placing it has completed; a placed one has an id.
 */
public class ComplexOrderEntry extends RequestState {
  private ComplexOrderType type;
  private OrderEntry triggerOrder;
  private final List<OrderEntry> orders = new ArrayList<>();
  private String id;

  public ComplexOrderType getType() {
    return type;
  }

  public void setType(ComplexOrderType type) {
    this.type = type;
  }

  /** The order that must fill before the others work; null for an OCO. */
  public OrderEntry getTriggerOrder() {
    return triggerOrder;
  }

  public void setTriggerOrder(OrderEntry triggerOrder) {
    this.triggerOrder = triggerOrder;
  }

  public boolean hasTriggerOrder() {
    return null != triggerOrder;
  }

  /** The dependent orders; the list may be changed. */
  public List<OrderEntry> getOrders() {
    return orders;
  }

  /** The broker's id once placed, else null. */
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
