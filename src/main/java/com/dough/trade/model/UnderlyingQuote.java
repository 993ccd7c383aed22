package com.dough.trade.model;

/**
 * The quote of an instrument that options are written on, such as a stock or a future.
 */
public class UnderlyingQuote extends Quote {
  public UnderlyingQuote(Security security) {
    super(security);
  }

  /** The last price, or the mid when there is no last price. */
  public double getLastOrMid() {
    double last = getLast();
    return Double.isNaN(last) ? getMid() : last;
  }
}
