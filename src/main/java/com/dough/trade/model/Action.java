package com.dough.trade.model;

/**
 * What an order leg does: buy or sell, to open or to close a position.
 */
public enum Action {
  BUY_TO_OPEN(PositionType.LONG, true),
  SELL_TO_OPEN(PositionType.SHORT, true),
  BUY_TO_CLOSE(PositionType.LONG, false),
  SELL_TO_CLOSE(PositionType.SHORT, false);

  private final PositionType positionType;
  private final boolean opening;

  Action(PositionType positionType, boolean opening) {
    this.positionType = positionType;
    this.opening = opening;
  }

  /** The side of the trade: LONG for a buy, SHORT for a sell, whether opening or closing. */
  public PositionType getPositionType() {
    return positionType;
  }

  public boolean isOpening() {
    return opening;
  }

  /** A buy pays (debit), a sell receives (credit). */
  public CostEffect getCostEffect() {
    return positionType.isLong() ? CostEffect.DEBIT : CostEffect.CREDIT;
  }
}
