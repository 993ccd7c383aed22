package com.dough.trade.model;

import java.util.Date;

import tasty.common.Quantity;

/**
 * Anything that holds a quantity of one security on one side: a position, an order leg, a leg of
 * a placed order.
 */
public interface SecurityEntry {
  Security getSecurity();

  Quantity getQuantity();

  PositionType getPositionType();

  default AssetType getAssetType() {
    return getSecurity().getAssetType();
  }

  default boolean isOptionLike() {
    return getAssetType().isOptionLike();
  }

  /** A stock, future or other instrument that is not an option. */
  default boolean isUnderlyingLike() {
    return !isOptionLike();
  }

  default Date getExpirationDate() {
    return getSecurity().getExpirationDate();
  }

  default double getStrikePrice() {
    return getSecurity().getStrikePrice();
  }
}
