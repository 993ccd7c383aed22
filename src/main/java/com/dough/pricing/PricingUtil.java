package com.dough.pricing;

import com.dough.trade.model.PositionType;
import com.dough.trade.model.SecurityEntry;

import tasty.common.Percent;

/**
 * Constants and helpers of theoretical pricing.
 */
public final class PricingUtil {
  /** The yearly risk-free interest rate theoretical prices are worked out with. */
  public static final Percent INTEREST_RATE_PERCENT = Percent.fromPercent(5);

  private PricingUtil() {
  }

  /**
   * The units of the underlying the entry holds, negative when short: 2 short equity option
   * contracts give -200.
   */
  public static double signedUnits(SecurityEntry entry) {
    double units = entry.getQuantity().toDouble() * entry.getSecurity().getMultiplier();
    return entry.getPositionType() == PositionType.SHORT ? -units : units;
  }
}
