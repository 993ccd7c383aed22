package com.dough.tw.util;

import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;

/**
 * Costs to and from signed amounts, where a negative amount is a debit.
 */
public final class TwCostUtil {
  private TwCostUtil() {
  }

  /** -2 gives a debit of 2, 3 a credit of 3. */
  public static Cost toCostNegativeIsDebit(double value) {
    return Cost.of(value, value < 0 ? CostEffect.DEBIT : CostEffect.CREDIT);
  }

  /** A debit gives a negative amount, a credit a positive one, null 0. */
  public static double toDoubleNegativeIsDebit(Cost cost) {
    return null == cost ? 0 : cost.isDebit() ? -cost.getValue() : cost.getValue();
  }
}
