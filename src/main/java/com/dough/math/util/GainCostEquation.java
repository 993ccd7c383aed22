package com.dough.math.util;

import com.dough.trade.model.CostEffect;

/**
 * Helpers for profit-and-loss equations, whose values are gains when positive and costs when
 * negative.
 */
public final class GainCostEquation {
  private GainCostEquation() {}

  /** A gain is a credit, a cost a debit; zero and NaN have no effect. */
  public static CostEffect toCostEffect(double value) {
    if (value > 0) {
      return CostEffect.CREDIT;
    }
    return value < 0 ? CostEffect.DEBIT : CostEffect.NONE;
  }
}
