/*
 * Stand-in for the broker's watchlist service. It answers with the watchlists it holds, the
 * user's and the read-only ones, and completes on the run loop.
 */
package com.dough.service;

import com.dough.model.Watchlist;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.List;

import tasty.runloop.RunLoop;

public class WatchlistService {
  private final RunLoop runLoop;
  private final List<Watchlist> watchlists = new ArrayList<>();

  public WatchlistService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public void addWatchlists(List<Watchlist> watchlists) {
    this.watchlists.addAll(watchlists);
  }

  public WrappedRequestState<List<Watchlist>> fetchWatchlists() {
    WrappedRequestState<List<Watchlist>> state = new WrappedRequestState<>();
    List<Watchlist> answer = new ArrayList<>(watchlists);
    runLoop.later(() -> state.setLoaded(answer), 0);
    return state;
  }
}
