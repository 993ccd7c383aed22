package com.dough.text;

import com.dough.trade.model.OrderStatus;

/**
 * Text forms of an order.
 */
public final class OrderStatusFormatter {
  private OrderStatusFormatter() {
  }

  /** The order number with a leading '#': "#12345". */
  public static String formatOrderNumber(OrderStatus orderStatus) {
    return "#" + orderStatus.getOrderNumber();
  }
}
