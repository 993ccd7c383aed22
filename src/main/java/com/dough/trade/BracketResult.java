package com.dough.trade;

import com.dough.trade.model.Cost;

import java.util.Objects;

import tasty.common.Percent;

/**
 * The prices and percents of a bracket's closing orders: the profit order's limit, the stop
 * order's trigger and limit (NaN for a stop market order), and the profit and loss each gives
 * against the opening price. Results with the same values are equal, so working out the same
 * result again is no change.
 */
public class BracketResult {
  public final Cost profitLimit;
  public final double stopLossTrigger;
  public final double stopLossLimit;
  public final Percent profitPercent;
  public final Percent stopLossPercent;

  public BracketResult(Cost profitLimit, double stopLossTrigger, double stopLossLimit, Percent profitPercent,
      Percent stopLossPercent) {
    this.profitLimit = profitLimit;
    this.stopLossTrigger = stopLossTrigger;
    this.stopLossLimit = stopLossLimit;
    this.profitPercent = profitPercent;
    this.stopLossPercent = stopLossPercent;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BracketResult)) {
      return false;
    }
    BracketResult other = (BracketResult) o;
    return Objects.equals(profitLimit, other.profitLimit) && Double.compare(stopLossTrigger, other.stopLossTrigger) == 0
        && Double.compare(stopLossLimit, other.stopLossLimit) == 0 && Objects.equals(profitPercent, other.profitPercent)
        && Objects.equals(stopLossPercent, other.stopLossPercent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(profitLimit, stopLossTrigger, stopLossLimit, profitPercent, stopLossPercent);
  }
}
