package com.dough.trade.util;

import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.TimeInForce;

import java.util.Collections;
import java.util.List;

/**
 * The times in force an order may use.
 */
public final class TimeInForceUtil {
  private static final List<TimeInForce> ALL = List.of(TimeInForce.DAY, TimeInForce.GTC, TimeInForce.GTD);

  private TimeInForceUtil() {
  }

  /**
   * The options of an order, which may wait on a trigger order (or be the trigger itself): none
   * without an order, only DAY for a market order, else DAY, GTC and GTD. The trigger may be null
   * and does not narrow the options.
   */
  public static List<TimeInForce> determineTimeInForceOptions(OrderEntry trigger, OrderEntry order) {
    if (null == order) {
      return Collections.emptyList();
    }
    return order.getOrderType() == OrderType.MARKET ? List.of(TimeInForce.DAY) : ALL;
  }
}
