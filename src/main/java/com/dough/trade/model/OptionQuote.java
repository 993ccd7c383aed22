package com.dough.trade.model;

import com.dough.boule.BouleProperty;
import com.dough.boule.Key;

import tasty.common.Percent;

/**
 * The quote of an option, with its implied volatility.
 */
public class OptionQuote extends Quote {
  public enum Property implements Key {
    impliedVolatility
  }

  private final BouleProperty<Percent> impliedVolatility = new BouleProperty<>(this, Property.impliedVolatility);

  public OptionQuote(Security security) {
    super(security);
  }

  /** Null until known. */
  public Percent getImpliedVolatility() {
    return impliedVolatility.get();
  }

  public BouleProperty<Percent> impliedVolatilityProperty() {
    return impliedVolatility;
  }

  public void setImpliedVolatility(Percent impliedVolatility) {
    this.impliedVolatility.set(impliedVolatility);
  }
}
