package com.dough.ui.orderEntry;

import com.dough.trade.model.OrderEntry;

/**
 * The ticket's structure changed; carries the order entry it now holds, or null.
 */
public class StructureChangedEvent {
  private final OrderEntry orderEntry;

  public StructureChangedEvent(OrderEntry orderEntry) {
    this.orderEntry = orderEntry;
  }

  public OrderEntry getOrderEntry() {
    return orderEntry;
  }
}
