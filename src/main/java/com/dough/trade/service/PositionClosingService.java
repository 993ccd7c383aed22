package com.dough.trade.service;

import javax.inject.Inject;

/**
 * Builds the orders that close positions. Only its construction is part of this layer so far.
 */
public class PositionClosingService {
  @Inject
  public PositionClosingService() {
  }
}
