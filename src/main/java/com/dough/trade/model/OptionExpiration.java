package com.dough.trade.model;

import java.util.Date;
import java.util.List;

import tasty.common.Percent;

/**
 * One expiration of an option chain: its date, its implied volatility and its strikes.
 */
public class OptionExpiration {
  private final Date expirationDate;
  private final Percent impliedVolatility;
  private final List<OptionStrike> strikes;

  public OptionExpiration(Date expirationDate, Percent impliedVolatility, List<OptionStrike> strikes) {
    this.expirationDate = expirationDate;
    this.impliedVolatility = impliedVolatility;
    this.strikes = strikes;
  }

  public Date getExpirationDate() {
    return expirationDate;
  }

  /** The implied volatility of the expiration as a whole; null when unknown. */
  public Percent getImpliedVolatility() {
    return impliedVolatility;
  }

  /** Ascending by strike price. */
  public List<OptionStrike> getStrikes() {
    return strikes;
  }
}
