package com.dough.trade.model;

/**
 * Call or put.
 */
public enum OptionType {
  CALL,
  PUT
}
