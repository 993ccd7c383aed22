package com.dough.trade.model;

import java.util.Comparator;

/**
 * Orderings of securities and the entries that hold them.
 */
public final class SecurityComparators {
  /**
   * By underlying symbol; then the underlying itself before its derivatives; then expiration,
   * strike, calls before puts and symbol.
   */
  public static final Comparator<Security> SECURITY = Comparator
      .comparing((Security s) -> s.getUnderlyingSecurity().getSymbol(), Comparator.nullsFirst(Comparator.naturalOrder()))
      .thenComparing(s -> s.getAssetType().isOptionLike())
      .thenComparing(Security::getExpirationDate, Comparator.nullsFirst(Comparator.naturalOrder()))
      .thenComparingDouble(Security::getStrikePrice)
      .thenComparing(Security::getCallOrPut, Comparator.nullsFirst(Comparator.naturalOrder()))
      .thenComparing(Security::getSymbol, Comparator.nullsFirst(Comparator.naturalOrder()));

  /** By the entries' securities, in the order of SECURITY. */
  public static final Comparator<SecurityEntry> SECURITY_ENTRY = Comparator.comparing(SecurityEntry::getSecurity, SECURITY);

  private SecurityComparators() {
  }
}
