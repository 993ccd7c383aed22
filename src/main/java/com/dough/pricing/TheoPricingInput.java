package com.dough.pricing;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import java.util.Date;

import tasty.common.Percent;

/**
 * What options of one contract or one expiration are priced with: the implied volatility, the
 * interest rate, the underlying price and the time from the evaluate date to the expiration. The
 * user may shift the implied volatility by an offset from the one it was built with.
 */
public class TheoPricingInput extends BouleObject {
  private static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

  public enum Property implements Key {
    impliedVolatility
  }

  private final Object lookupKey;
  private final Date expirationDate;
  private final Percent baseImpliedVolatility;
  private final double underlyingPrice;
  private final Percent rate;
  private final BouleProperty<Percent> impliedVolatility;
  private Percent impliedVolatilityOffset = Percent.ZERO;
  private Date evaluateAt;

  TheoPricingInput(Object lookupKey, Date expirationDate, Percent impliedVolatility, double underlyingPrice, Percent rate,
      Date evaluateAt) {
    this.lookupKey = lookupKey;
    this.expirationDate = expirationDate;
    this.baseImpliedVolatility = impliedVolatility;
    this.underlyingPrice = underlyingPrice;
    this.rate = rate;
    this.evaluateAt = evaluateAt;
    this.impliedVolatility = new BouleProperty<>(this, Property.impliedVolatility, impliedVolatility);
  }

  /** The security or the expiration day this input is found by. */
  public Object getLookupKey() {
    return lookupKey;
  }

  /** Null while unknown. */
  public Percent getImpliedVolatility() {
    return impliedVolatility.get();
  }

  public void setImpliedVolatility(Percent impliedVolatility) {
    this.impliedVolatility.set(impliedVolatility);
  }

  public Percent getImpliedVolatilityOffset() {
    return impliedVolatilityOffset;
  }

  /**
   * Also sets the implied volatility to the one this input was built with plus the offset, but not
   * below zero.
   */
  public void setImpliedVolatilityOffset(Percent offset) {
    impliedVolatilityOffset = offset;
    Percent shifted = Percent.add(baseImpliedVolatility, offset);
    setImpliedVolatility(null == shifted || shifted.getPercent() >= 0 ? shifted : Percent.ZERO);
  }

  /** The underlying price when the input was built. */
  public double getUnderlyingPrice() {
    return underlyingPrice;
  }

  /** Years from the evaluate date to the expiration; negative once expired. */
  public double getTime() {
    return getDaysToExpiration() / 365;
  }

  public double getDaysToExpiration() {
    return (expirationDate.getTime() - evaluateAt.getTime()) / MILLIS_PER_DAY;
  }

  void setEvaluateAt(Date evaluateAt) {
    this.evaluateAt = evaluateAt;
  }

  /** The formula's value for the option at the spot price, with this input's time, rate and volatility. */
  public double evaluate(OptionPricingMathModel model, OptionPricingMathModel.Formula formula, Security option,
      double spot) {
    double volatility = null == getImpliedVolatility() ? Double.NaN : getImpliedVolatility().getPercent() / 100;
    return formula.apply(model, option.getCallOrPut() == OptionType.CALL, spot, option.getStrikePrice(), getTime(),
        rate.getPercent() / 100, volatility);
  }
}
