package com.dough.trade.position;

import com.dough.trade.model.Cost;
import com.dough.trade.model.Security;

/**
 * The profit and loss of a group of positions, such as one account's positions in one underlying.
 * Each cost is null when unknown.
 */
public interface BouleablePositionStatistics {
  /** The underlying of the group; null for a group of several underlyings. */
  Security getUnderlyingSecurity();

  /** The profit and loss of what was closed. */
  Cost getRealizedGain();

  /** The profit and loss of what is still open. */
  Cost getGain();

  /** The profit and loss of the year to date, before commissions and fees. */
  Cost getYearGain();

  /** The commissions paid this year. */
  Cost getCommissions();

  /** The fees paid this year. */
  Cost getFees();

  /** The year's profit and loss after commissions and fees. */
  Cost getYearGainWithFees();
}
