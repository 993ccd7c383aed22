package com.dough.trade.model;

import com.dough.boule.BouleArray;
import com.dough.util.ArrayProxy;
import com.dough.util.RequestState;

/**
 * An account's positions, in two live lists: options, and everything else. As a RequestState it
 * tells whether the positions have loaded or failed to.
 */
public class Position extends RequestState {
  private final BouleArray<PositionEntry> stocks = new ArrayProxy<>();
  private final BouleArray<PositionEntry> options = new ArrayProxy<>();

  /** Positions in anything that is not an option: stocks, futures, crypto, bonds. */
  public BouleArray<PositionEntry> getStocks() {
    return stocks;
  }

  public BouleArray<PositionEntry> getOptions() {
    return options;
  }
}
