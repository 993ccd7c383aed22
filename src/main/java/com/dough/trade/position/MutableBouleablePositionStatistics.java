package com.dough.trade.position;

import com.dough.trade.model.Cost;

import tasty.common.Percent;

/**
 * Position statistics that a calculation writes. Costs are null and numbers NaN when unknown.
 */
public interface MutableBouleablePositionStatistics extends BouleablePositionStatistics {
  void setRealizedGain(Cost realizedGain);

  void setYearGain(Cost yearGain);

  void setGain(Cost gain);

  /** What closing every position at the current marks would bring. */
  void setNetLiquidity(Cost netLiquidity);

  /** The cost of one unit of a group of positions; null when it is not one group. */
  void setCostPerQuantity(Cost costPerQuantity);

  void setMarginRequirement(Cost marginRequirement);

  /** The probability of profit at the first expiration. */
  void setPop(Percent pop);

  void setBeta(double beta);

  /** The delta in shares of the underlying. */
  void setDeltaNet(double deltaNet);

  /** The delta in shares of SPY. */
  double getBetaWeightedDeltaNet();

  void setBetaWeightedDeltaNet(double betaWeightedDeltaNet);
}
