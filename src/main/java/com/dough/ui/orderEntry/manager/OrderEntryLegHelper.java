package com.dough.ui.orderEntry.manager;

import com.dough.trade.model.Security;
import com.dough.util.FractionalQuantityUtil;

import java.math.BigDecimal;

import javax.inject.Inject;

import tasty.common.Quantity;

/**
 * Order-entry rules of a leg that depend on the kind of security.
 */
public class OrderEntryLegHelper {
  private static final Quantity FRACTIONAL_STEP = Quantity.from(new BigDecimal("0.01"));

  @Inject
  public OrderEntryLegHelper() {
  }

  /**
   * How far one step of a quantity stepper moves: 0.01 for a security that trades in fractions,
   * 1 for any other and for no security.
   */
  public Quantity getQuantityStep(Security security) {
    return FractionalQuantityUtil.isFractional(security) ? FRACTIONAL_STEP : Quantity.ONE;
  }
}
