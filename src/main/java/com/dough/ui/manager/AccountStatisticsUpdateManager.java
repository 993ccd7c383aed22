package com.dough.ui.manager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the summary statistics of the accounts up to date; the statistics come with the
 * positions.
 */
@Singleton
public class AccountStatisticsUpdateManager {
  @Inject
  public AccountStatisticsUpdateManager() {
  }
}
