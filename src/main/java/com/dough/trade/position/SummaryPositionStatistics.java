/*
 * Holds observable figures for a group of positions, one property per Property key, so each set
 * reports a change under that key. SimplePositionStatisticsAcc.apply writes the gain, net
 * liquidity, both deltas, realized gain and year gain through the
 * MutableBouleablePositionStatistics setters. Cost per quantity, margin requirement, pop and beta
 * have setters that the accumulator does not call. clear returns every figure to its unknown
 * value: null for costs and pop, NaN for numbers.
 */
package com.dough.trade.position;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.Cost;
import com.dough.trade.model.Security;

import java.util.List;

import tasty.common.Percent;

/**
 * The observable statistics of a set of positions, such as a table's totals row or a category.
 * Commissions and fees are not summed here, so they and the year gain with fees are null.
 */
public class SummaryPositionStatistics extends BouleObject implements MutableBouleablePositionStatistics {
  public enum Property implements Key {
    realizedGain,
    yearGain,
    gain,
    netLiquidity,
    costPerQuantity,
    marginRequirement,
    pop,
    beta,
    deltaNet,
    betaWeightedDeltaNet
  }

  private final Security underlyingSecurity;
  /**
   * Set once by the constructor. It marks the statistics of a whole table rather than of a
   * category, and nothing in this class reads it except isTotals.
   */
  private final boolean totals;
  private final BouleProperty<Cost> realizedGain = new BouleProperty<>(this, Property.realizedGain);
  private final BouleProperty<Cost> yearGain = new BouleProperty<>(this, Property.yearGain);
  private final BouleProperty<Cost> gain = new BouleProperty<>(this, Property.gain);
  private final BouleProperty<Cost> netLiquidity = new BouleProperty<>(this, Property.netLiquidity);
  private final BouleProperty<Cost> costPerQuantity = new BouleProperty<>(this, Property.costPerQuantity);
  private final BouleProperty<Cost> marginRequirement = new BouleProperty<>(this, Property.marginRequirement);
  private final BouleProperty<Percent> pop = new BouleProperty<>(this, Property.pop);
  /**
   * The numbers start at NaN, the same value clear and apply write for unknown, so a fresh object
   * and a cleared one read alike.
   */
  private final BouleDoubleProperty beta = new BouleDoubleProperty(this, Property.beta, Double.NaN);
  private final BouleDoubleProperty deltaNet = new BouleDoubleProperty(this, Property.deltaNet, Double.NaN);
  private final BouleDoubleProperty betaWeightedDeltaNet = new BouleDoubleProperty(this, Property.betaWeightedDeltaNet, Double.NaN);

  /** The underlying is null for positions in several underlyings. */
  public SummaryPositionStatistics(Security underlyingSecurity, boolean totals) {
    this.underlyingSecurity = underlyingSecurity;
    this.totals = totals;
  }

  /** Forgets every figure. */
  public void clear() {
    // Only these six cost properties are reset here. A new Cost property must be added to this
    // list, or clear would leave its old value. Each reset goes through the property's set, as the
    // setters do.
    for (BouleProperty<Cost> cost : List.of(realizedGain, yearGain, gain, netLiquidity, costPerQuantity, marginRequirement)) {
      cost.set(null);
    }
    pop.set(null);
    setBeta(Double.NaN);
    setDeltaNet(Double.NaN);
    setBetaWeightedDeltaNet(Double.NaN);
  }

  @Override
  public Security getUnderlyingSecurity() {
    return underlyingSecurity;
  }

  /** True for the statistics of a whole table. */
  public boolean isTotals() {
    return totals;
  }

  @Override
  public Cost getRealizedGain() {
    return realizedGain.get();
  }

  @Override
  public void setRealizedGain(Cost realizedGain) {
    this.realizedGain.set(realizedGain);
  }

  @Override
  public Cost getYearGain() {
    return yearGain.get();
  }

  @Override
  public void setYearGain(Cost yearGain) {
    this.yearGain.set(yearGain);
  }

  @Override
  public Cost getGain() {
    return gain.get();
  }

  @Override
  public void setGain(Cost gain) {
    this.gain.set(gain);
  }

  public Cost getNetLiquidity() {
    return netLiquidity.get();
  }

  @Override
  public void setNetLiquidity(Cost netLiquidity) {
    this.netLiquidity.set(netLiquidity);
  }

  public Cost getCostPerQuantity() {
    return costPerQuantity.get();
  }

  @Override
  public void setCostPerQuantity(Cost costPerQuantity) {
    this.costPerQuantity.set(costPerQuantity);
  }

  public Cost getMarginRequirement() {
    return marginRequirement.get();
  }

  @Override
  public void setMarginRequirement(Cost marginRequirement) {
    this.marginRequirement.set(marginRequirement);
  }

  public Percent getPop() {
    return pop.get();
  }

  @Override
  public void setPop(Percent pop) {
    this.pop.set(pop);
  }

  public double getBeta() {
    return beta.getValue();
  }

  @Override
  public void setBeta(double beta) {
    this.beta.setValue(beta);
  }

  public double getDeltaNet() {
    return deltaNet.getValue();
  }

  @Override
  public void setDeltaNet(double deltaNet) {
    this.deltaNet.setValue(deltaNet);
  }

  @Override
  public double getBetaWeightedDeltaNet() {
    return betaWeightedDeltaNet.getValue();
  }

  @Override
  public void setBetaWeightedDeltaNet(double betaWeightedDeltaNet) {
    this.betaWeightedDeltaNet.setValue(betaWeightedDeltaNet);
  }

  @Override
  public Cost getCommissions() {
    // Always null, as are getFees and getYearGainWithFees. No commissions or fees are summed into
    // these statistics, so a year gain with fees cannot be formed.
    return null;
  }

  @Override
  public Cost getFees() {
    return null;
  }

  @Override
  public Cost getYearGainWithFees() {
    return null;
  }
}
