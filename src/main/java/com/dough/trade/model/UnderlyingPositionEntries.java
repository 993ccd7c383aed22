/*
 * Holds the profit-and-loss and margin figures of one account's positions in one underlying. Each
 * figure is an observable Cost property registered with a Property key, so setting one reports a
 * change under that key. The underlying is fixed at construction and serves as the key through
 * KEY_ACCESSOR. getYearGainWithFees is worked out on each call from the year gain, commissions and
 * fees, so it has no property and no key of its own.
 */
package com.dough.trade.model;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.position.BouleablePositionStatistics;
import com.dough.util.KeyAccessor;

/**
 * One account's statistics for one underlying and its derivatives. The costs are null when
 * unknown.
 */
public class UnderlyingPositionEntries extends BouleObject implements BouleablePositionStatistics {
  public enum Property implements Key {
    realizedGain,
    yearGain,
    marginRequirement,
    gain,
    commissions,
    fees
  }

  /** Keys the entries by their underlying; the key cannot be changed. */
  public static final KeyAccessor<Security, UnderlyingPositionEntries> KEY_ACCESSOR = new KeyAccessor<Security, UnderlyingPositionEntries>() {
    @Override
    public Security get(UnderlyingPositionEntries entries) {
      return entries.getUnderlyingSecurity();
    }

    @Override
    public void set(UnderlyingPositionEntries entries, Security key) {
      // The underlying is final and set only by the constructor, so re-keying is refused with an
      // exception.
      throw new UnsupportedOperationException();
    }
  };

  /**
   * Final and not observable: the figures change, but the underlying an entry belongs to never
   * does.
   */
  private final Security underlyingSecurity;
  private final BouleProperty<Cost> realizedGain = new BouleProperty<>(this, Property.realizedGain);
  private final BouleProperty<Cost> yearGain = new BouleProperty<>(this, Property.yearGain);
  private final BouleProperty<Cost> marginRequirement = new BouleProperty<>(this, Property.marginRequirement);
  private final BouleProperty<Cost> gain = new BouleProperty<>(this, Property.gain);
  private final BouleProperty<Cost> commissions = new BouleProperty<>(this, Property.commissions);
  private final BouleProperty<Cost> fees = new BouleProperty<>(this, Property.fees);

  public UnderlyingPositionEntries(Security underlyingSecurity) {
    this.underlyingSecurity = underlyingSecurity;
  }

  public Security getUnderlyingSecurity() {
    return underlyingSecurity;
  }

  public Cost getRealizedGain() {
    return realizedGain.get();
  }

  public BouleProperty<Cost> realizedGainProperty() {
    return realizedGain;
  }

  public void setRealizedGain(Cost realizedGain) {
    this.realizedGain.set(realizedGain);
  }

  /** The gain of the year to date. */
  public Cost getYearGain() {
    return yearGain.get();
  }

  public BouleProperty<Cost> yearGainProperty() {
    return yearGain;
  }

  public void setYearGain(Cost yearGain) {
    this.yearGain.set(yearGain);
  }

  public Cost getMarginRequirement() {
    return marginRequirement.get();
  }

  public BouleProperty<Cost> marginRequirementProperty() {
    return marginRequirement;
  }

  public void setMarginRequirement(Cost marginRequirement) {
    this.marginRequirement.set(marginRequirement);
  }

  @Override
  public Cost getGain() {
    return gain.get();
  }

  public BouleProperty<Cost> gainProperty() {
    return gain;
  }

  public void setGain(Cost gain) {
    this.gain.set(gain);
  }

  @Override
  public Cost getCommissions() {
    return commissions.get();
  }

  public BouleProperty<Cost> commissionsProperty() {
    return commissions;
  }

  public void setCommissions(Cost commissions) {
    this.commissions.set(commissions);
  }

  @Override
  public Cost getFees() {
    return fees.get();
  }

  public BouleProperty<Cost> feesProperty() {
    return fees;
  }

  public void setFees(Cost fees) {
    this.fees.set(fees);
  }

  /** The year gain with the commissions and fees, which are debits, added; null without a year gain. */
  @Override
  public Cost getYearGainWithFees() {
    // Reads the year gain twice and chains two adjusts. With a year gain of 500 and debits of 10
    // in commissions and 2 in fees, the result is 488. No property backs this value, so a change
    // of yearGain, commissions or fees is observed under those keys, not under one of its own.
    return null == getYearGain() ? null : getYearGain().adjust(getCommissions()).adjust(getFees());
  }
}
