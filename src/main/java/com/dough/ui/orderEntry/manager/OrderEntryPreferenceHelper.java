package com.dough.ui.orderEntry.manager;

import javax.inject.Inject;

/**
 * Reads the user's order-entry preferences. Only its construction is part of this layer so far.
 */
public class OrderEntryPreferenceHelper {
  @Inject
  public OrderEntryPreferenceHelper() {
  }
}
