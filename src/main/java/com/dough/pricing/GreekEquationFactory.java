package com.dough.pricing;

import com.dough.math.util.Equation;
import com.dough.trade.model.Cost;
import com.dough.trade.model.SecurityEntry;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import java.util.Collection;

import tasty.common.Quantity;

/**
 * The greeks a curve can show. Each makes the greek of a selection against the underlying price.
 */
public enum GreekEquationFactory {
  DELTA(OptionPricingMathModel::delta),
  GAMMA(OptionPricingMathModel::gamma),
  THETA(OptionPricingMathModel::theta),
  VEGA(OptionPricingMathModel::vega);

  private final OptionPricingMathModel.Formula formula;

  GreekEquationFactory(OptionPricingMathModel.Formula formula) {
    this.formula = formula;
  }

  /**
   * The greek of the entries, each weighted by its signed units and the notional multiplier: the
   * dollar change of the whole selection.
   */
  public Equation createEquation(OptionPricingMathModel model, TheoPricingInputs inputs,
      Collection<? extends SecurityEntry> entries, Quantity notional) {
    return inputs.createEquation(model, formula, Cost.ZERO, entries, notional);
  }
}
