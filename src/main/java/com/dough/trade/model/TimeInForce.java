package com.dough.trade.model;

/**
 * How long an order stays working.
 */
public enum TimeInForce {
  DAY,
  /** Good till canceled. */
  GTC,
  /** Good till the date of the order's goodTilCanceledAt. */
  GTD
}
