package com.dough.trade.model;

/**
 * One strike of an option expiration, with its call and put.
 */
public class OptionStrike {
  private final double strikePrice;
  private final Security call;
  private final Security put;

  public OptionStrike(double strikePrice, Security call, Security put) {
    this.strikePrice = strikePrice;
    this.call = call;
    this.put = put;
  }

  public double getStrikePrice() {
    return strikePrice;
  }

  public Security getCall() {
    return call;
  }

  public Security getPut() {
    return put;
  }
}
