package com.dough.orderEntry.model;

import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostBuilder;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;

import java.util.function.Function;

/**
 * The prices of an order entry from its legs' quotes, for one unit of the order (see
 * OrderEntryUtil.getUnitQuantity): the mid, and the natural price that crosses the spread, buying
 * at the ask and selling at the bid. Prices are debits when the order pays and credits when it
 * receives.
 */
public class OrderEntryPricing {
  private final Cost mid;
  private final Cost natural;
  private final Cost totalCost;

  public OrderEntryPricing(Cost mid, Cost natural, Cost totalCost) {
    this.mid = mid;
    this.natural = natural;
    this.totalCost = totalCost;
  }

  /**
   * Prices the entry with the quotes of its legs' securities. The total cost is that of the whole
   * order at its limit price, or at the mid without one. Null for an empty entry, or when a leg has
   * no security or no bid and ask.
   */
  public static OrderEntryPricing price(OrderEntry orderEntry, Function<Security, ? extends Quote> quotes) {
    if (OrderEntryUtil.isEmpty(orderEntry)) {
      return null;
    }
    double unit = OrderEntryUtil.getUnitQuantity(orderEntry).toDouble();
    CostBuilder mid = new CostBuilder();
    CostBuilder natural = new CostBuilder();
    for (OrderEntryLeg leg : orderEntry.getLegs()) {
      Quote quote = null == leg.getSecurity() ? null : quotes.apply(leg.getSecurity());
      if (null == quote || Double.isNaN(quote.getMid())) {
        return null;
      }
      double ratio = leg.getQuantity().toDouble() / unit * leg.getSecurity().getMultiplier() / orderEntry.getFirstLeg().getSecurity().getMultiplier();
      mid.adjust(quote.getMid() * ratio, leg.getCostEffect());
      natural.adjust((leg.getCostEffect().isDebit() ? quote.getAsk() : quote.getBid()) * ratio, leg.getCostEffect());
    }
    Cost unitPrice = null == orderEntry.getLimitCost() ? mid.toCost() : orderEntry.getLimitCost();
    return new OrderEntryPricing(mid.toCost(), natural.toCost(), OrderEntryUtil.getTotalCost(orderEntry, unitPrice));
  }

  public Cost getMid() {
    return mid;
  }

  public Cost getNatural() {
    return natural;
  }

  public Cost getTotalCost() {
    return totalCost;
  }
}
