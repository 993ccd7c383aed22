package com.dough.trade.util.pricestep;

import com.dough.trade.model.FuturesContract;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.Security;

/**
 * Chooses the price steps of instruments and orders.
 */
public final class PriceStepConfigUtil {
  /** Options on equities: steps of 0.05. */
  public static final PriceStepConfig EQUITY_OPTIONS_DEFAULT = new PriceStepConfig(0.05, 0.05);
  /** Stocks and anything else without its own rule: steps of 0.01. */
  public static final PriceStepConfig EQUITY_DEFAULT = new PriceStepConfig(0.01, 0.01);

  private PriceStepConfigUtil() {
  }

  /**
   * A future or futures option steps by its contract's tick; otherwise options, or the options on
   * the security when forOptions is set, step as EQUITY_OPTIONS_DEFAULT and the rest as
   * EQUITY_DEFAULT.
   */
  public static PriceStepConfig getPriceStepConfig(Security security, FuturesContract futuresContract,
      boolean forOptions) {
    if (null != futuresContract) {
      return new PriceStepConfig(futuresContract.getTickSize(), futuresContract.getTickSize());
    }
    if (forOptions || (null != security && security.getAssetType().isOptionLike())) {
      return EQUITY_OPTIONS_DEFAULT;
    }
    return EQUITY_DEFAULT;
  }

  /** The config of the order's first leg; EQUITY_OPTIONS_DEFAULT for an order without legs. */
  public static PriceStepConfig determineConfig(OrderEntry orderEntry) {
    if (null == orderEntry || null == orderEntry.getFirstLeg() || null == orderEntry.getFirstLeg().getSecurity()) {
      return EQUITY_OPTIONS_DEFAULT;
    }
    Security security = orderEntry.getFirstLeg().getSecurity();
    return getPriceStepConfig(security, FuturesContract.lookupContract(security), false);
  }
}
