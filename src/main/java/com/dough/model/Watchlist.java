package com.dough.model;

import com.dough.trade.model.Security;

import java.util.List;
import java.util.Objects;

/**
 * A named list of securities. Lists the broker provides carry the read-only prefix in their name;
 * the user's own lists do not. Two watchlists are equal when their names are.
 */
public class Watchlist {
  /** Starts the name of every list the broker provides. */
  private static final String READ_ONLY_PREFIX = "#!?readonly?!#";

  private final String name;
  private final List<Security> securities;

  public Watchlist(String name, List<Security> securities) {
    this.name = name;
    this.securities = List.copyOf(securities);
  }

  public String getName() {
    return name;
  }

  public List<Security> getSecurities() {
    return securities;
  }

  public boolean isReadOnly() {
    return name.startsWith(READ_ONLY_PREFIX);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Watchlist && Objects.equals(name, ((Watchlist) o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
