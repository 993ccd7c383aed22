package com.dough.trade.util;

import com.dough.trade.model.Action;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.SecurityEntry;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import tasty.ui.position.PositionTableState;

/**
 * Questions about groups of security entries. An entry opens when its action opens a position;
 * only order legs have actions.
 */
public final class SecurityEntriesUtil {
  private SecurityEntriesUtil() {
  }

  /**
   * True when the position table includes the entry's kind of instrument: futures options go with
   * futures, and anything not named by a flag with stocks.
   */
  public static boolean isAcceptable(PositionEntry entry, PositionTableState tableState) {
    return tableState.includes(switch (entry.getSecurity().getAssetType()) {
      case OPTION -> PositionTableState.Property.includesOptions;
      case FUTURES, FUTURES_OPTION -> PositionTableState.Property.includesFutures;
      case CRYPTO -> PositionTableState.Property.includesCrypto;
      case BOND -> PositionTableState.Property.includesBonds;
      default -> PositionTableState.Property.includesStocks;
    });
  }

  /** True when any entry has an action that closes. */
  public static boolean hasClosingEntry(Collection<? extends SecurityEntry> entries) {
    return entries.stream().anyMatch(SecurityEntriesUtil::isClosing);
  }

  /** True when any entry has no quantity or a quantity of zero. */
  public static boolean containsZeroQuantity(Collection<? extends SecurityEntry> entries) {
    return entries.stream().anyMatch(entry -> null == entry.getQuantity() || entry.getQuantity().isZero());
  }

  /** The sum of the entries' costs: a debit of 5 and a credit of 3 give a debit of 2. */
  public static <T> Cost aggregateCost(Collection<? extends T> entries, Function<? super T, Cost> cost) {
    Cost sum = Cost.ZERO;
    for (T entry : entries) {
      sum = sum.adjust(cost.apply(entry));
    }
    return sum;
  }

  /** True when every entry opens. */
  public static boolean isOpeningOnly(Collection<? extends SecurityEntry> entries) {
    return entries.stream().allMatch(SecurityEntriesUtil::isOpening);
  }

  /** True when every entry has an action that closes. */
  public static boolean isClosingOnly(Collection<? extends SecurityEntry> entries) {
    return entries.stream().allMatch(SecurityEntriesUtil::isClosing);
  }

  /** The opening entries, in their order. */
  public static <T extends SecurityEntry> List<T> getOpeningEntries(List<T> entries) {
    return entries.stream().filter(SecurityEntriesUtil::isOpening).collect(Collectors.toList());
  }

  private static boolean isOpening(SecurityEntry entry) {
    return null != getAction(entry) && getAction(entry).isOpening();
  }

  private static boolean isClosing(SecurityEntry entry) {
    return null != getAction(entry) && !getAction(entry).isOpening();
  }

  private static Action getAction(SecurityEntry entry) {
    if (entry instanceof OrderEntryLeg) {
      return ((OrderEntryLeg) entry).getAction();
    }
    return entry instanceof OrderStatusLeg ? ((OrderStatusLeg) entry).getAction() : null;
  }
}
