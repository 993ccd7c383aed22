package com.dough.trade.position;

import com.dough.trade.model.Cost;

/**
 * Figures over a set of accounts: how many open positions they hold, what those would bring
 * closed at the current marks and their open profit and loss. Costs are null until a position is
 * priced.
 */
public class SummaryAccountStatistics {
  private final int positionCount;
  private final Cost netLiquidity;
  private final Cost gain;

  public SummaryAccountStatistics(int positionCount, Cost netLiquidity, Cost gain) {
    this.positionCount = positionCount;
    this.netLiquidity = netLiquidity;
    this.gain = gain;
  }

  public int getPositionCount() {
    return positionCount;
  }

  public Cost getNetLiquidity() {
    return netLiquidity;
  }

  public Cost getGain() {
    return gain;
  }
}
