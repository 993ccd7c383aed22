package com.dough.trade.service;

import javax.inject.Inject;

/**
 * Tells which order types an entry may use. Only its construction is part of this layer so far.
 */
public class OrderTypesCalculator {
  @Inject
  public OrderTypesCalculator() {
  }
}
