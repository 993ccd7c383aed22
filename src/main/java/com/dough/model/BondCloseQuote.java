/*
 * Holds one bond's close as a fixed value: the security with its closing price, that day's change
 * and its yields to maturity and to worst. Instances are built only through the static create
 * method, since the constructor is private.
 */
package com.dough.model;

import com.dough.trade.model.Security;

import tasty.common.Percent;

/**
 * A bond's closing price, its change that day and its yields at that price.
 */
public class BondCloseQuote {
  private final Security security;
  private final double price;
  /**
   * Each percent figure is kept as the Percent object given, with no conversion to a plain number
   * here.
   */
  private final Percent changePercent;
  private final Percent yieldToMaturity;
  private final Percent yieldToWorst;

  private BondCloseQuote(Security security, double price, Percent changePercent, Percent yieldToMaturity,
      Percent yieldToWorst) {
    this.security = security;
    this.price = price;
    this.changePercent = changePercent;
    this.yieldToMaturity = yieldToMaturity;
    this.yieldToWorst = yieldToWorst;
  }

  /**
   * Passes every argument straight to the constructor without checks, so a null security or
   * percent reaches its getter unchanged.
   */
  public static BondCloseQuote create(Security security, double price, Percent changePercent, Percent yieldToMaturity,
      Percent yieldToWorst) {
    return new BondCloseQuote(security, price, changePercent, yieldToMaturity, yieldToWorst);
  }

  public Security getSecurity() {
    return security;
  }

  /** In dollars per 100 of face value. */
  public double getPrice() {
    return price;
  }

  public Percent getChangePercent() {
    return changePercent;
  }

  public Percent getYieldToMaturity() {
    return yieldToMaturity;
  }

  public Percent getYieldToWorst() {
    return yieldToWorst;
  }
}
