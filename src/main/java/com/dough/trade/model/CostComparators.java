package com.dough.trade.model;

import java.util.Comparator;
import java.util.function.Function;

/**
 * Orderings of costs.
 */
public final class CostComparators {
  private CostComparators() {
  }

  /**
   * By the signed amount, ascending: the largest debit first, the largest credit last. A null
   * cost sorts after all others.
   */
  public static <T> Comparator<T> debitBeforeCredit(Function<T, Cost> getter) {
    return Comparator.comparing(getter, Comparator.nullsLast(Comparator.comparingDouble(Cost::getSignedValue)));
  }
}
