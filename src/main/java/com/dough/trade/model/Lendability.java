package com.dough.trade.model;

/**
 * How easily a stock can be borrowed for a short sale.
 */
public enum Lendability {
  EASY_TO_BORROW,
  LOCATE_REQUIRED,
  HARD_TO_BORROW
}
