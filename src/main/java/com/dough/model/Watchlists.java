package com.dough.model;

import com.dough.util.ArrayProxy;

import java.util.Collection;

/**
 * A live list of watchlists that knows whether it has been loaded.
 */
public class Watchlists extends ArrayProxy<Watchlist> {
  private boolean loaded;

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Replaces the content with the loaded watchlists, marking the list loaded first.
   */
  public void setLoaded(Collection<Watchlist> watchlists) {
    loaded = true;
    setAll(watchlists);
  }
}
