package com.dough.trade;

import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderType;

/**
 * Prices the opening order of a bracket.
 */
public final class MultiLegBracketService {
  private MultiLegBracketService() {
  }

  /**
   * The price one unit of the order opens at, with its effect: the stop trigger of a stop market
   * order, else the limit price. Null without that price.
   */
  public static Cost getOpeningCost(OrderEntry orderEntry) {
    if (orderEntry.getOrderType() == OrderType.STOP_MARKET) {
      double trigger = orderEntry.getStopTriggerPrice();
      return Double.isNaN(trigger) ? null : Cost.of(trigger, orderEntry.getCostEffect());
    }
    return orderEntry.getLimitCost();
  }
}
