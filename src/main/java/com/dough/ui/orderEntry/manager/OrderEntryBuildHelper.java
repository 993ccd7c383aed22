package com.dough.ui.orderEntry.manager;

import javax.inject.Inject;

/**
 * Builds strategies into the ticket's order entry. Only its construction is part of this layer so far.
 */
public class OrderEntryBuildHelper {
  @Inject
  public OrderEntryBuildHelper() {
  }
}
