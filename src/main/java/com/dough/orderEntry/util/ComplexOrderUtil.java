package com.dough.orderEntry.util;

import com.dough.trade.model.ComplexOrderEntry;
import com.dough.trade.model.ComplexOrderType;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderType;

import java.util.List;

/**
 * Helpers for complex orders.
 */
public final class ComplexOrderUtil {
  private ComplexOrderUtil() {
  }

  /**
   * True for a bracket: an OTOCO with a trigger order or an OCO without one, whose two orders are
   * a limit order taking the profit and a stop order limiting the loss.
   */
  public static boolean isBracket(ComplexOrderEntry complexOrderEntry) {
    if (null == complexOrderEntry || null == complexOrderEntry.getType()) {
      return false;
    }
    List<OrderEntry> orders = complexOrderEntry.getOrders();
    return (complexOrderEntry.getType() == ComplexOrderType.OTOCO) == complexOrderEntry.hasTriggerOrder()
        && orders.size() == 2
        && orders.stream().anyMatch(order -> OrderType.LIMIT_ONLY.contains(order.getOrderType()))
        && orders.stream().anyMatch(order -> OrderType.isStopLike(order.getOrderType()));
  }
}
