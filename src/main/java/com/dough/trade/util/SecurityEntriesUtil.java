package com.dough.trade.util;

import com.dough.trade.model.Action;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.SecurityEntry;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Questions about groups of security entries. An entry opens when its action opens a position;
 * only order legs have actions.
 */
public final class SecurityEntriesUtil {
  private SecurityEntriesUtil() {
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
