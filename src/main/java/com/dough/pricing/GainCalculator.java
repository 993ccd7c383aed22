package com.dough.pricing;

import com.dough.boule.BouleArray;
import com.dough.math.util.Equation;
import com.dough.trade.model.Cost;
import com.dough.trade.model.SecurityEntry;
import com.dough.tw.util.TwCostUtil;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import java.util.Collection;

import tasty.common.Quantity;

/**
 * Profit or loss at expiration, when every option is worth its intrinsic value.
 */
public final class GainCalculator {
  private GainCalculator() {
  }

  /** The profit or loss of the entries at expiration with the underlying at the spot price. */
  public static Cost calculate(BouleArray<SecurityEntry> entries, Cost totalCost, double spot, Quantity notional) {
    return TwCostUtil.toCostNegativeIsDebit(createEquation(entries, totalCost, notional).apply(spot));
  }

  /** The profit or loss at expiration against the underlying price. */
  public static Equation createEquation(Collection<? extends SecurityEntry> entries, Cost totalCost, Quantity notional) {
    return TheoPricingInputs.EMPTY_INPUTS.createEquation(OptionPricingMathModel.BLACK_SCHOLES,
        OptionPricingMathModel::price, totalCost, entries, notional);
  }
}
