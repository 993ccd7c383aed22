package com.dough.trade.model;

import tasty.common.Quantity;

/**
 * The share of a position that a position group holds: the source's security, side and price
 * with the group's own quantity.
 */
public class PositionEntryDelegated extends PositionEntry {
  private final PositionEntry source;

  public PositionEntryDelegated(PositionEntry source, Quantity quantity) {
    super(source.getAccount(), source.getSecurity(), quantity, source.getPositionType(), source.getAveragePrice());
    this.source = source;
  }

  /** The whole position. */
  public PositionEntry getSource() {
    return source;
  }

  /** Open while both the share and the source have a quantity. */
  @Override
  public boolean isValid() {
    return super.isValid() && source.isValid();
  }
}
