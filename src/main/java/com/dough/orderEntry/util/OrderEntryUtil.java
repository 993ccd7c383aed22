package com.dough.orderEntry.util;

import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;

import java.math.BigDecimal;
import java.math.BigInteger;

import tasty.common.Quantity;

/**
 * Helpers for order entries.
 */
public final class OrderEntryUtil {
  private OrderEntryUtil() {
  }

  /** True for a null entry or one without legs. */
  public static boolean isEmpty(OrderEntry orderEntry) {
    return null == orderEntry || orderEntry.getLegs().isEmpty();
  }

  /** A new leg with the same security, action and quantity, in no order. */
  public static OrderEntryLeg clone(OrderEntryLeg leg) {
    OrderEntryLeg copy = new OrderEntryLeg();
    copy.setSecurity(leg.getSecurity());
    copy.setAction(leg.getAction());
    copy.setQuantity(leg.getQuantity());
    return copy;
  }

  /**
   * How many of the order's whole unit are traded: the greatest common divisor of the legs'
   * quantities, so legs of 2 and 4 trade 2 units of a 1:2 spread. ONE without legs.
   */
  public static Quantity getUnitQuantity(OrderEntry orderEntry) {
    if (isEmpty(orderEntry)) {
      return Quantity.ONE;
    }
    int scale = 0;
    for (OrderEntryLeg leg : orderEntry.getLegs()) {
      scale = Math.max(scale, leg.getQuantity().toBigDecimal().scale());
    }
    BigInteger gcd = BigInteger.ZERO;
    for (OrderEntryLeg leg : orderEntry.getLegs()) {
      gcd = gcd.gcd(leg.getQuantity().toBigDecimal().movePointRight(scale).toBigInteger());
    }
    return gcd.signum() == 0 ? Quantity.ONE : Quantity.from(new BigDecimal(gcd, scale));
  }

  /** The limit cost for the whole order (see getTotalCost(OrderEntry, Cost)); null without a limit price. */
  public static Cost getTotalCost(OrderEntry orderEntry) {
    return null == orderEntry || null == orderEntry.getLimitCost() ? null : getTotalCost(orderEntry, orderEntry.getLimitCost());
  }

  /**
   * A price of one unit of the order times the unit quantity and the first leg's multiplier: a
   * debit of 1.50 on 2 equity option contracts is a debit of 300. Null without legs.
   */
  public static Cost getTotalCost(OrderEntry orderEntry, Cost unitPrice) {
    if (isEmpty(orderEntry) || null == orderEntry.getFirstLeg().getSecurity()) {
      return null;
    }
    Quantity multiplier = Quantity.from(orderEntry.getFirstLeg().getSecurity().getMultiplier());
    return unitPrice.multiply(getUnitQuantity(orderEntry).multiply(multiplier));
  }
}
