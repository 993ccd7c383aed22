/*
 * Stand-in for the broker's order service, which prices, dry-runs and places orders. Nothing in
 * this layer calls it yet, so it holds only what it answers on.
 */
package com.dough.trade.service;

import javax.inject.Inject;

import tasty.runloop.RunLoop;

public class OrderEntryService {
  private final RunLoop runLoop;

  @Inject
  public OrderEntryService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }
}
