package com.dough.ui.orderEntry.manager;

import com.dough.orderEntry.model.OrderEntryPricing;
import com.dough.trade.model.Cost;

/**
 * The mid and natural prices of an order for the price bar. INCALCULABLE while the order has no
 * pricing.
 */
public final class MidNatBarHelper {
  public static final MidNatBarHelper INCALCULABLE = new MidNatBarHelper(null, null);

  private final Cost mid;
  private final Cost natural;

  private MidNatBarHelper(Cost mid, Cost natural) {
    this.mid = mid;
    this.natural = natural;
  }

  /** INCALCULABLE for null pricing. */
  public static MidNatBarHelper fromPricing(OrderEntryPricing pricing) {
    return null == pricing ? INCALCULABLE : new MidNatBarHelper(pricing.getMid(), pricing.getNatural());
  }

  public boolean isCalculable() {
    return null != mid;
  }

  /** Null when incalculable. */
  public Cost getMid() {
    return mid;
  }

  /** Null when incalculable. */
  public Cost getNatural() {
    return natural;
  }
}
