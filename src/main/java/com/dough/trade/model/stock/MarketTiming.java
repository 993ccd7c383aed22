package com.dough.trade.model.stock;

/**
 * When in the trading day an event such as an earnings report happens.
 */
public enum MarketTiming {
  BEFORE,
  DURING,
  AFTER
}
