/*
 * Keeps the statistics of the order being entered, one observable property per value, each keyed
 * by the matching Property constant and owned by this object. Each getter reads its property and
 * each setter writes it. The property accessors hand out the writable property itself, so a holder
 * can change it directly as well as through the setter. The delta and Greek values are unknown
 * while NaN; the cost and percent values are unknown while null.
 */
package com.dough.ui.orderEntry.manager;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.Cost;

import tasty.common.Percent;

/**
 * The statistics of the order being entered. Numbers are NaN and the others null until known.
 */
public class OrderEntryStatisticsState extends BouleObject {
  /**
   * Each constant is the key that exactly one field below passes to its property along with this
   * owner, so the two must stay in step.
   */
  public enum Property implements Key {
    ext,
    totalDelta,
    betaWeightedDelta,
    totalTheta,
    totalGamma,
    totalVega,
    pop,
    fiftyPercentPop,
    conditionalValueAtRisk
  }

  private final BouleProperty<Cost> ext = new BouleProperty<>(this, Property.ext);
  /**
   * NaN marks an unknown value, and NaN never equals itself, so callers must test with
   * Double.isNaN rather than comparing with ==.
   */
  private final BouleDoubleProperty totalDelta = new BouleDoubleProperty(this, Property.totalDelta, Double.NaN);
  private final BouleDoubleProperty betaWeightedDelta = new BouleDoubleProperty(this, Property.betaWeightedDelta, Double.NaN);
  private final BouleDoubleProperty totalTheta = new BouleDoubleProperty(this, Property.totalTheta, Double.NaN);
  private final BouleDoubleProperty totalGamma = new BouleDoubleProperty(this, Property.totalGamma, Double.NaN);
  private final BouleDoubleProperty totalVega = new BouleDoubleProperty(this, Property.totalVega, Double.NaN);
  /**
   * Percent and Cost values have no NaN, so null is their unknown state.
   */
  private final BouleProperty<Percent> pop = new BouleProperty<>(this, Property.pop);
  private final BouleProperty<Percent> fiftyPercentPop = new BouleProperty<>(this, Property.fiftyPercentPop);
  private final BouleProperty<Cost> conditionalValueAtRisk = new BouleProperty<>(this, Property.conditionalValueAtRisk);

  /** The extrinsic value of the order. */
  public Cost getExt() {
    return ext.get();
  }

  /**
   * Returns the writable property rather than a read-only view, so setting it here has the same
   * effect as calling setExt.
   */
  public BouleProperty<Cost> extProperty() {
    return ext;
  }

  public void setExt(Cost ext) {
    this.ext.set(ext);
  }

  /**
   * NaN until a delta has been set; 0.0 is a real, known delta.
   */
  public double getTotalDelta() {
    return totalDelta.getValue();
  }

  public BouleDoubleProperty totalDeltaProperty() {
    return totalDelta;
  }

  /**
   * Passing Double.NaN puts the delta back into its unknown state.
   */
  public void setTotalDelta(double totalDelta) {
    this.totalDelta.setValue(totalDelta);
  }

  /** The delta in shares of SPY. */
  public double getBetaWeightedDelta() {
    return betaWeightedDelta.getValue();
  }

  public BouleDoubleProperty betaWeightedDeltaProperty() {
    return betaWeightedDelta;
  }

  public void setBetaWeightedDelta(double betaWeightedDelta) {
    this.betaWeightedDelta.setValue(betaWeightedDelta);
  }

  public double getTotalTheta() {
    return totalTheta.getValue();
  }

  public BouleDoubleProperty totalThetaProperty() {
    return totalTheta;
  }

  public void setTotalTheta(double totalTheta) {
    this.totalTheta.setValue(totalTheta);
  }

  public double getTotalGamma() {
    return totalGamma.getValue();
  }

  public BouleDoubleProperty totalGammaProperty() {
    return totalGamma;
  }

  public void setTotalGamma(double totalGamma) {
    this.totalGamma.setValue(totalGamma);
  }

  public double getTotalVega() {
    return totalVega.getValue();
  }

  public BouleDoubleProperty totalVegaProperty() {
    return totalVega;
  }

  public void setTotalVega(double totalVega) {
    this.totalVega.setValue(totalVega);
  }

  /** The probability of profit. */
  public Percent getPop() {
    return pop.get();
  }

  public BouleProperty<Percent> popProperty() {
    return pop;
  }

  public void setPop(Percent pop) {
    this.pop.set(pop);
  }

  /** The probability of reaching 50% of the maximum profit. */
  public Percent getFiftyPercentPop() {
    return fiftyPercentPop.get();
  }

  public BouleProperty<Percent> fiftyPercentPopProperty() {
    return fiftyPercentPop;
  }

  public void setFiftyPercentPop(Percent fiftyPercentPop) {
    this.fiftyPercentPop.set(fiftyPercentPop);
  }

  /** The average loss in the worst 5% of outcomes. */
  public Cost getConditionalValueAtRisk() {
    return conditionalValueAtRisk.get();
  }

  public BouleProperty<Cost> conditionalValueAtRiskProperty() {
    return conditionalValueAtRisk;
  }

  /**
   * Passing null puts the value back into its unknown state.
   */
  public void setConditionalValueAtRisk(Cost conditionalValueAtRisk) {
    this.conditionalValueAtRisk.set(conditionalValueAtRisk);
  }
}
