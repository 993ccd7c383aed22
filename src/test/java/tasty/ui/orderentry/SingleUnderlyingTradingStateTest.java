/*
 * Drives a single-underlying trading state through its one-leg order: quote, limit cost, order
 * type, pricing and total cost. It also checks that a pricing change notifies observers under the
 * state's own mid/nat key, and that the good-til date is settable only under GTD. Each test starts
 * from the empty state created in the field initializer.
 */
package tasty.ui.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.orderEntry.model.OrderEntryPricing;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.util.TradeUtil;
import com.dough.ui.orderEntry.manager.MidNatBarHelper;

import java.util.Date;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;

class SingleUnderlyingTradingStateTest {
  /**
   * JUnit creates a new instance for each test method, so every test gets an untouched state.
   */
  private final SingleUnderlyingTradingState state = new SingleUnderlyingTradingState();

  @Test
  void pricesItsOneLegOrderAndFlipsTheOrderTypeOnlyWhenTheEffectChanges() {
    Security call = new Security("XYZ C50", AssetType.OPTION, null,
        new Security("XYZ", AssetType.STOCK, null), "XYZ", new Date(), 50, OptionType.CALL);
    Quote quote = new Quote(call);
    quote.setBid(1.20);
    quote.setAsk(1.40);
    state.getOrderLeg().setSecurity(call);
    state.setQuote(quote);
    // A quote alone gives no pricing, so the mid/nat helper stays at its incalculable sentinel and
    // the trade cost stays at zero.
    assertSame(MidNatBarHelper.INCALCULABLE, state.getMidNatBarHelper());
    assertEquals(Cost.ZERO, state.getTotalTradeCost());

    // The cost's effect picks the order type: a debit gives LIMIT, and a credit switches it to
    // NET_CREDIT.
    state.setLimitCost(Cost.of(1.25, CostEffect.DEBIT));
    assertEquals(OrderType.LIMIT, state.getOrderType());
    assertEquals(1.25, state.getLimitPrice());
    state.setLimitCost(Cost.of(0.5, CostEffect.CREDIT));
    assertEquals(OrderType.NET_CREDIT, state.getOrderType());
    // A null cost is refused outright rather than clearing the limit.
    assertThrows(IllegalArgumentException.class, () -> state.setLimitCost(null));

    state.setLimitCost(Cost.of(1.25, CostEffect.DEBIT));
    state.getOrderLeg().setQuantity(Quantity.from(2));
    // The quote function returns the same quote for every security, so the pricing of the one leg
    // uses bid 1.20 and ask 1.40.
    state.setOrderEntryPricing(OrderEntryPricing.price(state.getOrderEntry(), s -> quote));
    // The mid is (1.20 + 1.40) / 2 = 1.30, a debit because the order pays; the natural price for
    // this debit is the 1.40 ask.
    assertEquals(1.30, state.getMidNatBarHelper().getMid().getValue(), 1e-9);
    assertTrue(state.getMidNatBarHelper().getMid().isDebit());
    assertEquals(Cost.of(1.40, CostEffect.DEBIT), state.getMidNatBarHelper().getNatural());
    // The 1.25 debit limit on the 2-contract leg totals 250.
    assertEquals(Cost.of(250, CostEffect.DEBIT), state.getTotalTradeCost());
  }

  @Test
  void aNewPricingIsReportedUnderTheClassesOwnMidNatKey() {
    // A one-element array lets the lambda count events, because a captured local must be
    // effectively final.
    int[] events = {0};
    state.addObserver(SingleUnderlyingTradingState.Property.midNatHelper, event -> events[0]++);
    // Setting a pricing directly, with no quote lookup, is enough to fire the midNatHelper
    // property exactly once.
    state.setOrderEntryPricing(new OrderEntryPricing(Cost.of(1, CostEffect.DEBIT), Cost.of(2, CostEffect.DEBIT), null));
    assertEquals(1, events[0]);
  }

  @Test
  void goodTilDateIsSettableOnlyWhileGtdAndStartsAtTheNextClose() {
    // The time is captured before the switch to GTD, so the expected next close is computed from a
    // moment no later than the state's own.
    Date before = new Date();
    state.getOrderEntry().setTimeInForce(TimeInForce.GTD);
    assertTrue(state.isGoodTilCanceledAtSettable());
    Date minimum = state.getMinimumGoodTilCanceledAt();
    // The minimum good-til date is the next equities market close after the current time.
    assertEquals(TradeUtil.nextEquitiesMarketClose(before), minimum);

    state.getOrderEntry().setTimeInForce(TimeInForce.DAY);
    assertFalse(state.isGoodTilCanceledAtSettable());
    // Leaving GTD only makes the date unsettable; the minimum computed earlier is still returned
    // unchanged.
    assertEquals(minimum, state.getMinimumGoodTilCanceledAt());
  }
}
