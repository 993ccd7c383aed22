package com.dough.model;

import com.dough.util.RequestState;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The hits of one symbol search, filled in when the search completes. A list built locally is
 * never completed and needs no listener.
 */
public class SymbolSearchResults extends ArrayList<SymbolSearchResult> {
  private final String query;
  private final RequestState requestState = new RequestState();

  /**
   * The text searched for; null for a list built locally.
   */
  public SymbolSearchResults(String query) {
    this.query = query;
  }

  public String getQuery() {
    return query;
  }

  /**
   * Replaces the content with the hits and completes the search.
   */
  public void setLoaded(Iterable<SymbolSearchResult> results) {
    clear();
    results.forEach(this::add);
    requestState.setLoaded();
  }

  public void setError(String message) {
    requestState.setError(message);
  }

  public RequestState addCompleteListener(Consumer<? super RequestState> listener) {
    return requestState.addCompleteListener(listener);
  }
}
