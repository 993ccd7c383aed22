/*
 * Keeps one open holding of an order chain as a SecurityEntry whose security, quantity and
 * long-or-short type are set once in the constructor and returned unchanged by the getters.
 */
package com.dough.tw.orderchain;

import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.SecurityEntry;

import tasty.common.Quantity;

/**
 * A position that an order chain still holds open.
 */
public class OpenPositionsEntry implements SecurityEntry {
  private final Security security;
  private final Quantity quantity;
  private final PositionType positionType;

  /**
   * Stores each argument as given, nulls included; OpenPositionsNode gathers these entries into
   * its list.
   */
  public OpenPositionsEntry(Security security, Quantity quantity, PositionType positionType) {
    this.security = security;
    this.quantity = quantity;
    this.positionType = positionType;
  }

  @Override
  public Security getSecurity() {
    return security;
  }

  @Override
  public Quantity getQuantity() {
    return quantity;
  }

  @Override
  public PositionType getPositionType() {
    return positionType;
  }
}
