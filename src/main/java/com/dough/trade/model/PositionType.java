package com.dough.trade.model;

/**
 * Long or short.
 */
public enum PositionType {
  LONG,
  SHORT;

  public boolean isLong() {
    return this == LONG;
  }
}
