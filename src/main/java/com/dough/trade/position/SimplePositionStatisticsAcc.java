package com.dough.trade.position;

import com.dough.trade.model.Cost;
import com.dough.trade.model.CostBuilder;

/**
 * Sums the statistics of positions one at a time, then writes them into position statistics. The
 * position figures stay null (NaN for numbers) until a priced position was added, and the gains
 * until an underlying's statistics were.
 */
public class SimplePositionStatisticsAcc {
  private final CostBuilder gain = new CostBuilder();
  private final CostBuilder netLiquidity = new CostBuilder();
  private final CostBuilder realizedGain = new CostBuilder();
  private final CostBuilder yearGain = new CostBuilder();
  private boolean priced;
  private boolean withStatistics;
  private double deltaNet;
  private double betaWeightedDeltaNet;
  private double beta = Double.NaN;

  /** Adds a position's value at the current mark, its opening cost and its deltas. */
  public void addPosition(Cost value, Cost cost, double delta, double betaWeightedDelta) {
    priced = true;
    netLiquidity.adjust(value);
    gain.adjust(value).adjust(cost);
    deltaNet += delta;
    betaWeightedDeltaNet += betaWeightedDelta;
  }

  /** Adds one account's realized and year gain in one underlying. */
  public void addUnderlyingStatistics(BouleablePositionStatistics statistics) {
    withStatistics = true;
    realizedGain.adjust(statistics.getRealizedGain());
    yearGain.adjust(statistics.getYearGain());
  }

  /** The open profit and loss; null before a priced position was added. */
  public Cost getGain() {
    return priced ? gain.toCost() : null;
  }

  public Cost getNetLiquidity() {
    return priced ? netLiquidity.toCost() : null;
  }

  /** The beta of the one underlying; NaN for several or unknown. */
  public double getBeta() {
    return beta;
  }

  public void setBeta(double beta) {
    this.beta = beta;
  }

  public void apply(MutableBouleablePositionStatistics statistics) {
    statistics.setGain(getGain());
    statistics.setNetLiquidity(getNetLiquidity());
    statistics.setDeltaNet(priced ? deltaNet : Double.NaN);
    statistics.setBetaWeightedDeltaNet(priced ? betaWeightedDeltaNet : Double.NaN);
    statistics.setRealizedGain(withStatistics ? realizedGain.toCost() : null);
    statistics.setYearGain(withStatistics ? yearGain.toCost() : null);
  }
}
