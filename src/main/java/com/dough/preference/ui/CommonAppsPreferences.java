package com.dough.preference.ui;

import com.dough.model.SymbolSearchResults;

/**
 * The preferences that all the apps share: the recent symbol searches, most recent first.
 */
public class CommonAppsPreferences {
  private final SymbolSearchResults recentSymbolSearchResults = new SymbolSearchResults(null);

  /**
   * A copy; changes reach the preferences only through the setter.
   */
  public SymbolSearchResults getRecentSymbolSearchResults() {
    SymbolSearchResults copy = new SymbolSearchResults(null);
    copy.addAll(recentSymbolSearchResults);
    return copy;
  }

  public void setRecentSymbolSearchResults(SymbolSearchResults results) {
    recentSymbolSearchResults.clear();
    recentSymbolSearchResults.addAll(results);
  }
}
