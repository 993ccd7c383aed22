package com.dough.trade.model;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * How an order is priced. NET_DEBIT and NET_CREDIT are limit orders whose limit price is paid or
 * received.
 */
public enum OrderType {
  LIMIT,
  MARKET,
  STOP_MARKET,
  STOP_LIMIT,
  NET_DEBIT,
  NET_CREDIT;

  /** The types priced by a limit alone. */
  public static final Set<OrderType> LIMIT_ONLY = Collections.unmodifiableSet(EnumSet.of(LIMIT, NET_DEBIT, NET_CREDIT));
  /** The types that wait for a stop trigger. */
  public static final Set<OrderType> STOP_LIKE = Collections.unmodifiableSet(EnumSet.of(STOP_MARKET, STOP_LIMIT));

  public static boolean isLimitLike(OrderType orderType) {
    return LIMIT_ONLY.contains(orderType);
  }

  public static boolean isStopLike(OrderType orderType) {
    return STOP_LIKE.contains(orderType);
  }
}
