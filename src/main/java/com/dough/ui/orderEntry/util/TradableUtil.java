package com.dough.ui.orderEntry.util;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;

/**
 * What can be traded on a security.
 */
public final class TradableUtil {
  private TradableUtil() {
  }

  /**
   * Whether the security has an option chain: equities, indices and futures do.
   */
  public static boolean areOptionsAvailable(Security security) {
    AssetType assetType = security.getAssetType();
    return assetType == AssetType.STOCK || assetType == AssetType.INDEX || assetType == AssetType.FUTURES;
  }
}
