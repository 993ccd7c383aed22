package com.dough.trade.model;

/**
 * How the orders of a complex order depend on each other.
 */
public enum ComplexOrderType {
  /** One triggers one-cancels-other: once the trigger fills, the other orders work and the first to fill cancels the rest. */
  OTOCO,
  /** One cancels other: the orders work together and the first to fill cancels the rest. */
  OCO
}
