package com.dough.trade.model;

/**
 * The category of a transaction.
 *
 * @deprecated filter with {@link TransactionFilter}
 */
@Deprecated
public enum TransactionType {
  TRADE,
  MONEY_MOVEMENT,
  RECEIVE_DELIVER
}
