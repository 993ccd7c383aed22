package com.dough.preference.trading;

import com.dough.boule.Key;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.preference.model.NestedField;
import com.dough.preference.model.PercentField;
import com.dough.trade.model.AssetType;

import tasty.common.Percent;

/**
 * The profit and loss percents a new bracket starts from, one pair for options and one for
 * everything else, stored under "bracket-orders" of its parent.
 */
public class BracketOrderPreferences extends BaseNestedPreference {
  public enum Property implements Key {
    underlyingProfit,
    underlyingLoss,
    optionProfit,
    optionLoss
  }

  public static final Percent DEFAULT_UNDERLYING_PROFIT = Percent.fromPercent(10);
  public static final Percent DEFAULT_UNDERLYING_LOSS = Percent.fromPercent(5);
  public static final Percent DEFAULT_OPTION_PROFIT = Percent.fromPercent(50);
  public static final Percent DEFAULT_OPTION_LOSS = Percent.fromPercent(50);

  public final PercentField underlyingProfit = new PercentField.AsDecimal(this, Property.underlyingProfit, DEFAULT_UNDERLYING_PROFIT);
  public final PercentField underlyingLoss = new PercentField.AsDecimal(this, Property.underlyingLoss, DEFAULT_UNDERLYING_LOSS);
  public final PercentField optionProfit = new PercentField.AsDecimal(this, Property.optionProfit, DEFAULT_OPTION_PROFIT);
  public final PercentField optionLoss = new PercentField.AsDecimal(this, Property.optionLoss, DEFAULT_OPTION_LOSS);

  public BracketOrderPreferences(NestedField parent) {
    super(parent, "bracket-orders");
  }

  /** The profit percent for the asset type: the options' one for options and futures options. */
  public Percent getProfitPercent(AssetType assetType) {
    return (assetType.isOptionLike() ? optionProfit : underlyingProfit).getValue();
  }

  public Percent getLossPercent(AssetType assetType) {
    return (assetType.isOptionLike() ? optionLoss : underlyingLoss).getValue();
  }
}
