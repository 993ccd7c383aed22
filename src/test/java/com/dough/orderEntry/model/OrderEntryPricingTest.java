/*
 * Checks OrderEntryPricing.price, which reads each leg's quote through the given lookup and
 * returns the mid, natural and total cost with their debit or credit effects, or null when it
 * cannot price. Each test builds its order through the leg helpers, which keep the quote map and
 * the legs in step.
 */
package com.dough.orderEntry.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;

class OrderEntryPricingTest {
  private final Map<Security, Quote> quotes = new HashMap<>();
  private final OrderEntry entry = new OrderEntry();

  /**
   * An option leg on a new symbol with no underlying.
   */
  private void leg(String symbol, double bid, double ask, Action action, long quantity) {
    leg(new Security(symbol, AssetType.OPTION, null), bid, ask, action, quantity);
  }

  /**
   * Registers the quote under the same security the leg holds, so the lookup finds it.
   */
  private void leg(Security security, double bid, double ask, Action action, long quantity) {
    Quote quote = new Quote(security);
    quote.setBid(bid);
    quote.setAsk(ask);
    quotes.put(security, quote);
    OrderEntryLeg leg = new OrderEntryLeg();
    leg.setSecurity(security);
    leg.setAction(action);
    leg.setQuantity(Quantity.from(quantity));
    entry.getLegs().add(leg);
  }

  private static void assertCost(double value, boolean debit, Cost cost) {
    assertEquals(value, cost.getValue(), 1e-9);
    assertEquals(debit, cost.isDebit());
  }

  @Test
  void pricesOneUnitOfASpreadAndTheWholeOrderWithDebitsAndCredits() {
    leg("C50", 2.00, 2.20, Action.BUY_TO_OPEN, 2);
    leg("C55", 0.80, 0.90, Action.SELL_TO_OPEN, 4);
    // Quantities 2 and 4 reduce to a 1x2 ratio, so mid and natural are per spread and the total
    // scales by the two units.
    OrderEntryPricing pricing = OrderEntryPricing.price(entry, quotes::get);
    // 2 units of a 1x2: mid 2.10 - 2 x 0.85, natural 2.20 - 2 x 0.80
    assertCost(0.40, true, pricing.getMid());
    assertCost(0.60, true, pricing.getNatural());
    // 0.40 x 2 units x 100 = 80, taken from the mid while no limit price is set.
    assertCost(80, true, pricing.getTotalCost());

    // A limit price, and both actions flipped, which turns the spread into a credit.
    entry.setLimitPrice(0.25);
    entry.getLegs().get(0).setAction(Action.SELL_TO_OPEN);
    entry.getLegs().get(1).setAction(Action.BUY_TO_OPEN);
    pricing = OrderEntryPricing.price(entry, quotes::get);
    assertCost(0.40, false, pricing.getMid());
    // The natural now sells C50 at its bid 2.00 and buys two C55 at the ask 0.90: 2.00 - 1.80 =
    // 0.20.
    assertCost(0.20, false, pricing.getNatural());
    // The total follows the limit, not the mid: 0.25 x 2 units x 100 = 50.
    assertCost(50, false, pricing.getTotalCost());
  }

  @Test
  void aCoveredCallWeighsEachLegByItsMultiplierWhicheverLegComesFirst() {
    leg(new Security("AAPL", AssetType.STOCK, null), 189.90, 190.10, Action.BUY_TO_OPEN, 100);
    leg("AAPL C200", 8.20, 8.50, Action.SELL_TO_OPEN, 1);
    // 100 x 190.00 - 1 x 100 x 8.35
    assertCost(18165, true, OrderEntryPricing.price(entry, quotes::get).getTotalCost());
    // Moves the stock leg to the end; the total stays the same, so ratio and multipliers do not
    // hinge on which leg is first.
    entry.getLegs().add(entry.getLegs().remove(0));
    assertCost(18165, true, OrderEntryPricing.price(entry, quotes::get).getTotalCost());
  }

  @Test
  void cannotPriceWithoutABidAndAsk() {
    // An order with no legs is not priced.
    assertNull(OrderEntryPricing.price(entry, quotes::get));
    leg("C50", Double.NaN, 2.20, Action.BUY_TO_OPEN, 1);
    // A NaN bid on any leg is enough to return null.
    assertNull(OrderEntryPricing.price(entry, quotes::get));
  }
}
