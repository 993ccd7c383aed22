package com.dough.trade.model;

/**
 * Which categories of transactions a history query returns.
 */
public enum TransactionFilter {
  ANY,
  TRADE,
  MONEY_MOVEMENT,
  RECEIVE_DELIVER
}
