/*
 * Checks OrderEntryPricingState, which reprices the manager's order on run loop passes and moves
 * its limit price to the mid until the limit is locked. The trackers and the loading state share
 * the one quote service and run loop, whose clock stays at 0.
 */
package com.dough.ui.orderEntry.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dough.service.QuoteService;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.ui.orderEntry.MarketChangedTracker;
import com.dough.ui.orderEntry.StructureChangedTracker;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;

class OrderEntryPricingStateTest {
  private final RunLoop runLoop = new RunLoop(() -> 0L);
  private final QuoteService quoteService = new QuoteService();
  private final OrderEntryManager orderEntryManager = new OrderEntryManager();
  private final StructureChangedTracker structure = new StructureChangedTracker(runLoop, orderEntryManager);
  private final OrderEntryPricingState state = new OrderEntryPricingState(runLoop, orderEntryManager, structure,
      new MarketChangedTracker(quoteService, new OrderEntryLoadingState(quoteService), structure), quoteService);

  @Test
  void theLimitPriceFollowsTheMidOnTheStepUntilLocked() {
    Security option = new Security("XYZ C50", AssetType.OPTION, null);
    Quote quote = quoteService.subscribe(option);
    quote.setBid(1.00);
    quote.setAsk(1.15);
    OrderEntry entry = new OrderEntry();
    OrderEntryLeg leg = new OrderEntryLeg();
    leg.setSecurity(option);
    leg.setAction(Action.BUY_TO_OPEN);
    entry.getLegs().add(leg);
    orderEntryManager.setOrderEntry(entry);
    // Nothing is priced until the loop runs, so the helper starts as INCALCULABLE.
    assertSame(MidNatBarHelper.INCALCULABLE, state.getMidNatHelper());

    runLoop.runDueTasks();
    // The mid of 1.00 and 1.15 is 1.075; the limit lands on 1.10, a step value.
    assertEquals(1.10, entry.getLimitPrice());
    assertEquals(1.15, state.getMidNatHelper().getNatural().getValue());
    // The total, 110, follows the 1.10 limit.
    assertEquals(110, state.getOrderEntryPricing().getTotalCost().getValue(), 1e-9);

    quote.setAsk(1.40);
    runLoop.runDueTasks();
    // With the ask at 1.40 the mid is 1.20, already on a step, and the limit follows it.
    assertEquals(1.20, entry.getLimitPrice());

    // Once locked, neither a quote change nor flipping the action moves the limit.
    state.setLimitPriceLocked(true);
    quote.setBid(2.00);
    leg.setAction(Action.SELL_TO_OPEN);
    runLoop.runDueTasks();
    assertEquals(1.20, entry.getLimitPrice());
    // The natural now reads the bid 2.00, the side a sell fills at, while the total stays on the
    // locked 1.20.
    assertEquals(2.00, state.getMidNatHelper().getNatural().getValue());
    assertEquals(120, state.getOrderEntryPricing().getTotalCost().getValue(), 1e-9);
  }
}
