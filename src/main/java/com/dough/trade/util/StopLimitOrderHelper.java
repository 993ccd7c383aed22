package com.dough.trade.util;

import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleUtil;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderType;

import javax.inject.Inject;

/**
 * Keeps the limit price of a stop-limit order present: while the order it follows is STOP_LIMIT
 * without a limit price, the limit price takes the stop trigger price.
 */
public class StopLimitOrderHelper {
  private TearDownable listeners;

  @Inject
  public StopLimitOrderHelper() {
  }

  /** Follows the order instead of the one before; null follows none. */
  public void setOrderEntry(OrderEntry orderEntry) {
    if (null != listeners) {
      listeners.tearDown();
      listeners = null;
    }
    if (null != orderEntry) {
      listeners = BouleUtil.multiTearDown(
          orderEntry.stopTriggerProperty().addSimpleListener(price -> fill(orderEntry)),
          orderEntry.orderTypeProperty().addSimpleListener(type -> fill(orderEntry)));
      fill(orderEntry);
    }
  }

  private static void fill(OrderEntry orderEntry) {
    if (orderEntry.getOrderType() == OrderType.STOP_LIMIT && Double.isNaN(orderEntry.getLimitPrice())) {
      orderEntry.setLimitPrice(orderEntry.getStopTriggerPrice());
    }
  }
}
