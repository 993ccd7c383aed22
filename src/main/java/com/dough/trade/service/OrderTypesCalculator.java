package com.dough.trade.service;

import com.dough.trade.model.OrderType;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.model.TimeInForce;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Tells which order types an entry may use.
 */
public class OrderTypesCalculator {
  @Inject
  public OrderTypesCalculator() {
  }

  /**
   * Every type with DAY. An order working past the day may not be a market order, nor a stop
   * market order on an option, whose thin market could fill it far from the trigger.
   */
  public Set<OrderType> forEntry(SecurityEntry entry, TimeInForce timeInForce) {
    Set<OrderType> types = EnumSet.allOf(OrderType.class);
    if (timeInForce != TimeInForce.DAY) {
      types.remove(OrderType.MARKET);
      if (entry.isOptionLike()) {
        types.remove(OrderType.STOP_MARKET);
      }
    }
    return types;
  }
}
