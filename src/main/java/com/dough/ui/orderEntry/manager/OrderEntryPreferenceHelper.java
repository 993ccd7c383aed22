package com.dough.ui.orderEntry.manager;

import com.dough.net.AppSession;
import com.dough.preference.trading.BracketOrderPreferences;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;

import javax.inject.Inject;

import tasty.common.Percent;

/**
 * Reads the user's order-entry preferences.
 */
public class OrderEntryPreferenceHelper {
  /** The session's, which the host fills from stored state. */
  private final BracketOrderPreferences bracketOrderPreferences;

  @Inject
  public OrderEntryPreferenceHelper(AppSession appSession) {
    bracketOrderPreferences = appSession.getBracketOrderPreferences();
  }

  public Percent getProfitTargetPercentFor(AssetType assetType) {
    return bracketOrderPreferences.getProfitPercent(assetType);
  }

  public Percent getStopLossPercentFor(AssetType assetType) {
    return bracketOrderPreferences.getLossPercent(assetType);
  }

  /** A new order works for the day. */
  public TimeInForce getDefaultOrderTimeInForce(Security security) {
    return TimeInForce.DAY;
  }

  /** The closing orders of a bracket work until cancelled, since either may take days to fill. */
  public TimeInForce getDefaultBracketOrderTimeInForce(Security security) {
    return TimeInForce.GTC;
  }
}
