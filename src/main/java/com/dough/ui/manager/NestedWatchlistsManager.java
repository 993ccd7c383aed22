package com.dough.ui.manager;

import com.dough.model.Watchlist;
import com.dough.model.Watchlists;
import com.dough.service.WatchlistService;
import com.dough.util.WrappedRequestState;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's watchlists and the read-only ones the broker provides, loaded from the watchlist
 * service when created.
 */
@Singleton
public class NestedWatchlistsManager {
  private final Watchlists personalWatchlists = new Watchlists();
  private final WrappedRequestState<List<Watchlist>> allWatchlists;

  @Inject
  public NestedWatchlistsManager(WatchlistService watchlistService) {
    allWatchlists = watchlistService.fetchWatchlists();
    allWatchlists.thenAccept(watchlists -> personalWatchlists.setLoaded(
        watchlists.stream().filter(watchlist -> !watchlist.isReadOnly()).collect(Collectors.toList())));
  }

  /** The user's own watchlists; empty until loaded. */
  public Watchlists getPersonalWatchlists() {
    return personalWatchlists;
  }

  /**
   * Completes once the watchlists are loaded, with the one of that name among all of them, or
   * null.
   */
  public WrappedRequestState<Watchlist> findWatchlistByName(String name) {
    return allWatchlists.thenApply(watchlists -> watchlists.stream()
        .filter(watchlist -> watchlist.getName().equals(name)).findFirst().orElse(null));
  }
}
