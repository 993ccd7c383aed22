package com.dough.orderEntry.util;

import com.dough.trade.model.Action;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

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
   * A new order with the same legs, order type and time in force, and no prices. With reverse each
   * leg's action takes the other side; with closing it closes instead of opens: both turn a
   * BUY_TO_OPEN into a SELL_TO_CLOSE.
   */
  public static OrderEntry clone(OrderEntry orderEntry, boolean reverse, boolean closing) {
    OrderEntry copy = new OrderEntry();
    for (OrderEntryLeg leg : orderEntry.getLegs()) {
      copy.getLegs().add(createLeg(leg.getSecurity(), action(leg.getAction(), reverse, closing), leg.getQuantity()));
    }
    copy.setOrderType(orderEntry.getOrderType());
    copy.setTimeInForce(orderEntry.getTimeInForce());
    return copy;
  }

  /** An order with the placed order's legs and type, reversed and closing when closing is set. */
  public static OrderEntry createFromOrderStatus(OrderStatus orderStatus, boolean closing) {
    OrderEntry entry = new OrderEntry();
    for (OrderStatusLeg leg : orderStatus.getEntryLegs()) {
      entry.getLegs().add(createLeg(leg.getSecurity(), action(leg.getAction(), closing, closing), leg.getQuantity()));
    }
    entry.setOrderType(orderStatus.getOrderType());
    return entry;
  }

  /** An order closing each position in full: a sell for a long position, a buy for a short one. */
  public static OrderEntry createClosing(List<PositionEntry> positionEntries) {
    OrderEntry entry = new OrderEntry();
    for (PositionEntry position : positionEntries) {
      Action action = position.getPositionType().isLong() ? Action.SELL_TO_CLOSE : Action.BUY_TO_CLOSE;
      entry.getLegs().add(createLeg(position.getSecurity(), action, position.getQuantity()));
    }
    return entry;
  }

  private static Action action(Action action, boolean reverse, boolean closing) {
    boolean buy = action.getPositionType().isLong() != reverse;
    boolean opening = action.isOpening() && !closing;
    return buy ? (opening ? Action.BUY_TO_OPEN : Action.BUY_TO_CLOSE) : (opening ? Action.SELL_TO_OPEN : Action.SELL_TO_CLOSE);
  }

  private static OrderEntryLeg createLeg(Security security, Action action, Quantity quantity) {
    OrderEntryLeg leg = new OrderEntryLeg();
    leg.setSecurity(security);
    leg.setAction(action);
    leg.setQuantity(quantity);
    return leg;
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
