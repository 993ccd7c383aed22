package com.dough.math.util;

import com.dough.trade.model.CostEffect;

/**
 * Helpers for profit-and-loss equations, whose values are gains when positive and costs when
 * negative.
 */
public final class GainCostEquation {
  private GainCostEquation() {}

  /**
   * A cost is a debit; a gain, and zero with it, a credit, so a curve that touches zero at a sample
   * is not split around an empty zone. NaN has no effect.
   */
  public static CostEffect toCostEffect(double value) {
    if (value < 0) {
      return CostEffect.DEBIT;
    }
    return value >= 0 ? CostEffect.CREDIT : CostEffect.NONE;
  }
}
