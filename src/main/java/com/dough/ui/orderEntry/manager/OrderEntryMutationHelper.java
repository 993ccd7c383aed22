package com.dough.ui.orderEntry.manager;

import javax.inject.Inject;

/**
 * Changes to the ticket as a whole.
 */
public class OrderEntryMutationHelper {
  private final OrderEntryManager orderEntryManager;

  @Inject
  public OrderEntryMutationHelper(OrderEntryManager orderEntryManager) {
    this.orderEntryManager = orderEntryManager;
  }

  /** Empties the ticket. */
  public void clear() {
    orderEntryManager.clear();
  }
}
