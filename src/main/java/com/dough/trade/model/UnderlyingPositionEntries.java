package com.dough.trade.model;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.util.KeyAccessor;

/**
 * One account's statistics for one underlying and its derivatives. The costs are null when
 * unknown.
 */
public class UnderlyingPositionEntries extends BouleObject {
  public enum Property implements Key {
    realizedGain,
    yearGain,
    marginRequirement
  }

  /** Keys the entries by their underlying; the key cannot be changed. */
  public static final KeyAccessor<Security, UnderlyingPositionEntries> KEY_ACCESSOR = new KeyAccessor<Security, UnderlyingPositionEntries>() {
    @Override
    public Security get(UnderlyingPositionEntries entries) {
      return entries.getUnderlyingSecurity();
    }

    @Override
    public void set(UnderlyingPositionEntries entries, Security key) {
      throw new UnsupportedOperationException();
    }
  };

  private final Security underlyingSecurity;
  private final BouleProperty<Cost> realizedGain = new BouleProperty<>(this, Property.realizedGain);
  private final BouleProperty<Cost> yearGain = new BouleProperty<>(this, Property.yearGain);
  private final BouleProperty<Cost> marginRequirement = new BouleProperty<>(this, Property.marginRequirement);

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
}
