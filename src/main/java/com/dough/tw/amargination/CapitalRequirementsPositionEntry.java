/*
 * Holds one position of a capital requirements group as three final values, set once in the
 * constructor and read back unchanged through the getters; nothing here checks them, so a null
 * passes through as given.
 */
package com.dough.tw.amargination;

import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;

import tasty.common.Quantity;

/**
 * A position counted in a capital requirements group: its security, unsigned quantity and side.
 */
public class CapitalRequirementsPositionEntry {
  private final Security security;
  /**
   * Pair this with positionType for a signed figure: DataFormatUtil.quantity writes a short 3 as
   * "-3".
   */
  private final Quantity quantity;
  private final PositionType positionType;

  public CapitalRequirementsPositionEntry(Security security, Quantity quantity, PositionType positionType) {
    this.security = security;
    this.quantity = quantity;
    this.positionType = positionType;
  }

  public Security getSecurity() {
    return security;
  }

  public Quantity getQuantity() {
    return quantity;
  }

  public PositionType getPositionType() {
    return positionType;
  }
}
