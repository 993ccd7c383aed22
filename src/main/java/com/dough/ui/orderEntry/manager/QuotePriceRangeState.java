package com.dough.ui.orderEntry.manager;

import javax.inject.Inject;

/**
 * The range of quote prices that the ticket's views show. Only its construction is part of this layer so far.
 */
public class QuotePriceRangeState {
  @Inject
  public QuotePriceRangeState() {
  }
}
