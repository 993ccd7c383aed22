package com.dough.trade.model;

/**
 * The direction of a number or a change: up, down or neither.
 */
public enum NumericDirection {
  UP,
  DOWN,
  NONE
}
