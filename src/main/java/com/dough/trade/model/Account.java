package com.dough.trade.model;

import com.dough.util.ArrayProxyMap;

import java.util.Date;

/**
 * A trading account with its positions, orders and per-underlying statistics.
 */
public class Account {
  private final String accountId;
  private final Date openedAt;
  private final Position position = new Position();
  private final OrderStatuses orderStatuses = new OrderStatuses();
  private final ArrayProxyMap<Security, UnderlyingPositionEntries> underlyingPositionsMap = new ArrayProxyMap<>(
      UnderlyingPositionEntries.class, UnderlyingPositionEntries.KEY_ACCESSOR, ArrayProxyMap.noCreator());

  public Account(String accountId, Date openedAt) {
    this.accountId = accountId;
    this.openedAt = openedAt;
  }

  /** The account number. */
  public String getAccountId() {
    return accountId;
  }

  public Date getOpenedAt() {
    return openedAt;
  }

  public Position getPosition() {
    return position;
  }

  public OrderStatuses getOrderStatuses() {
    return orderStatuses;
  }

  /** The statistics of each underlying the account holds, keyed by the underlying. */
  public ArrayProxyMap<Security, UnderlyingPositionEntries> getUnderlyingPositionsMap() {
    return underlyingPositionsMap;
  }

  /** The same map as getUnderlyingPositionsMap(). */
  public ArrayProxyMap<Security, UnderlyingPositionEntries> getPositionStatistics() {
    return underlyingPositionsMap;
  }

  @Override
  public String toString() {
    return accountId;
  }
}
