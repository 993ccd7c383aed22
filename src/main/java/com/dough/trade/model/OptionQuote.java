package com.dough.trade.model;

import com.dough.boule.BouleProperty;
import com.dough.boule.Key;

import tasty.common.Percent;

/**
 * The quote of an option, with its implied volatility.
 */
public class OptionQuote extends Quote {
  public enum Property implements Key {
    impliedVolatility,
    probabilityItm,
    probabilityOtm,
    probabilityTouch
  }

  private final BouleProperty<Percent> impliedVolatility = new BouleProperty<>(this, Property.impliedVolatility);
  private final BouleProperty<Percent> probabilityItm = new BouleProperty<>(this, Property.probabilityItm);
  private final BouleProperty<Percent> probabilityOtm = new BouleProperty<>(this, Property.probabilityOtm);
  private final BouleProperty<Percent> probabilityTouch = new BouleProperty<>(this, Property.probabilityTouch);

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

  /** The chance of expiring in the money; null until known. */
  public Percent getProbabilityItm() {
    return probabilityItm.get();
  }

  public BouleProperty<Percent> probabilityItmProperty() {
    return probabilityItm;
  }

  public void setProbabilityItm(Percent probabilityItm) {
    this.probabilityItm.set(probabilityItm);
  }

  /** The chance of expiring out of the money; null until known. */
  public Percent getProbabilityOtm() {
    return probabilityOtm.get();
  }

  public BouleProperty<Percent> probabilityOtmProperty() {
    return probabilityOtm;
  }

  public void setProbabilityOtm(Percent probabilityOtm) {
    this.probabilityOtm.set(probabilityOtm);
  }

  /** The chance of the underlying touching the strike before expiration; null until known. */
  public Percent getProbabilityTouch() {
    return probabilityTouch.get();
  }

  public BouleProperty<Percent> probabilityTouchProperty() {
    return probabilityTouch;
  }

  public void setProbabilityTouch(Percent probabilityTouch) {
    this.probabilityTouch.set(probabilityTouch);
  }
}
