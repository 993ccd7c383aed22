package com.dough.trade.model;

import java.util.Collection;

/**
 * An order, being entered or placed: its legs, type and whether it pays or receives.
 */
public interface Order {
  Collection<? extends SecurityEntry> getEntryLegs();

  OrderType getOrderType();

  boolean isSingleLeg();

  CostEffect getCostEffect();
}
