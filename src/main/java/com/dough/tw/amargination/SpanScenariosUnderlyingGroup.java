package com.dough.tw.amargination;

import com.dough.trade.model.Cost;

import java.util.Map;

import tasty.common.Percent;

/**
 * The SPAN scenarios of one underlying: the profit or loss of the account's positions in it for
 * each move of the underlying's price.
 */
public class SpanScenariosUnderlyingGroup {
  private final String underlyingSymbol;
  private final Map<Percent, Cost> scenarios;

  public SpanScenariosUnderlyingGroup(String underlyingSymbol, Map<Percent, Cost> scenarios) {
    this.underlyingSymbol = underlyingSymbol;
    this.scenarios = scenarios;
  }

  public String getUnderlyingSymbol() {
    return underlyingSymbol;
  }

  /** Profit or loss by price move, in the order of the moves. */
  public Map<Percent, Cost> getScenarios() {
    return scenarios;
  }
}
