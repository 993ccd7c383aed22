/*
 * Exercises the bracket manager that wraps an order ticket in closing orders: a take-profit limit
 * and a stop loss, either as an OTOCO behind an opening trigger order or as a closing-only OCO.
 * The manager is built from its generated factory over a shared ticket, structure tracker, run
 * loop and complex-order service, and the tests move time through a controllable clock. Coverage
 * runs from where a bracket may start and how percents turn into tick-rounded prices, through
 * rebuilding as the ticket changes and the confirmation pause, to sending, refusing and clearing.
 */
package tasty.ui.orderentry.complex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.net.AppSession;
import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.service.QuoteService;
import com.dough.trade.BracketResult;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.ComplexOrderEntry;
import com.dough.trade.model.ComplexOrderType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Order;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.ComplexOrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.util.StopLimitOrderHelper;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.orderEntry.MarketChangedTracker;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryMutationHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;
import com.dough.util.RequestState;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.orderentry.complex.BracketOrderEntryManager.InputMode;
import tasty.ui.orderentry.complex.BracketOrderEntryManager.VisualMode;
import tasty.ui.orderentry.complex.bracket.BracketProfitabilityCalculator;
import tasty.ui.orderentry.complex.bracket.BracketProfitabilityCalculatorFactory;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager_Factory;

class BracketOrderEntryManagerTest {
  /**
   * The clock reads this array, so advance can move time forward for the run loop's scheduled
   * tasks.
   */
  private final long[] now = {0};
  private final RunLoop runLoop = new RunLoop(() -> now[0]);
  private final QuoteService quoteService = new QuoteService();
  private final OrderEntryManager ticket = new OrderEntryManager();
  /**
   * The structure tracker is shared by the pricing state and the manager, so ticket changes reach
   * both.
   */
  private final StructureChangedTracker structure = new StructureChangedTracker(runLoop, ticket);
  private final TradeSession tradeSession = new TradeSession();
  private final ComplexOrderEntryService service = new ComplexOrderEntryService(runLoop);
  private final Account account = new Account("5WT01", new Date());
  private final AppSession appSession = new AppSession();
  /**
   * Every dependency is a supplier of one of the shared instances above, except the helper
   * factories passed as constructor references.
   */
  private final BracketOrderEntryManager manager = BracketOrderEntryManager_Factory.create(() -> runLoop, () -> ticket,
      () -> new OrderEntryPricingState(runLoop, ticket, structure,
          new MarketChangedTracker(quoteService, new OrderEntryLoadingState(quoteService), structure), quoteService),
      () -> structure, () -> service, () -> new OrderEntryPreferenceHelper(appSession), () -> tradeSession, OrderTypesCalculator::new,
      StopLimitOrderHelper::new, OrderEntryLegHelper::new, () -> appSession, () -> new OrderEntryMutationHelper(ticket)).get();
  private final Security xyz = new Security("XYZ", AssetType.STOCK, null);

  /**
   * The service must know the account and the session must have it current, because sending a
   * bracket needs a selected account.
   */
  BracketOrderEntryManagerTest() {
    service.addAccount(account);
    tradeSession.setCurrentAccount(account);
  }

  /**
   * Even advance(0) runs whatever is already due, which is how tests let the manager react to a
   * change.
   */
  private void advance(long ms) {
    now[0] += ms;
    runLoop.runDueTasks();
  }

  /**
   * Legs come as flat triples of security, action and integer quantity; a trailing partial triple
   * would fail with an index or cast error.
   */
  private static OrderEntry order(OrderType type, double limitPrice, Object... legs) {
    OrderEntry entry = new OrderEntry();
    for (int i = 0; i < legs.length; i += 3) {
      OrderEntryLeg leg = new OrderEntryLeg();
      leg.setSecurity((Security) legs[i]);
      leg.setAction((Action) legs[i + 1]);
      leg.setQuantity(Quantity.from((Integer) legs[i + 2]));
      entry.getLegs().add(leg);
    }
    entry.setOrderType(type);
    entry.setLimitPrice(limitPrice);
    return entry;
  }

  /**
   * The ticket's standard opening order is buy 100 XYZ at a 50 limit, and the entry is returned so
   * tests can change it in place.
   */
  private OrderEntry ticketBuying100At50() {
    OrderEntry entry = order(OrderType.LIMIT, 50, xyz, Action.BUY_TO_OPEN, 100);
    ticket.setOrderEntry(entry);
    return entry;
  }

  private Security call(double strike) {
    return new Security("XYZ C" + strike, AssetType.OPTION, null, xyz, "XYZ", new Date(), strike, OptionType.CALL);
  }

  @Test
  void theBracketButtonShowsForAnOpeningLimitOrder() {
    OrderEntry entry = ticketBuying100At50();
    advance(0);
    // An opening limit order shows the button; switching the leg to a closing action hides it and
    // makes a start from the ticket impossible.
    assertTrue(manager.isShowBracketButton());
    entry.getFirstLeg().setAction(Action.BUY_TO_CLOSE);
    advance(0);
    assertFalse(manager.isShowBracketButton());
    assertFalse(manager.canStartFromOrderEntry());
  }

  @Test
  void anOtocoIsBuiltFromTheTicketAndRebuiltWhenItsSideChanges() {
    OrderEntry entry = ticketBuying100At50();
    // A start from the ticket returns a loaded state and wraps the ticket's own entry as the
    // trigger of an OTOCO.
    assertTrue(manager.startBracketOrderFromOrderEntry().isLoaded());
    assertEquals(ComplexOrderType.OTOCO, manager.getComplexOrderEntry().getType());
    assertSame(entry, manager.getTriggerEntry());
    assertEquals(Action.SELL_TO_CLOSE, manager.getCloseAtProfitEntry().getFirstLeg().getAction());
    // The profit limit is 50 × 1.10 = 55 and the stop trigger is 50 × 0.95 = 47.5, a stop-market
    // selling back what the trigger buys.
    assertEquals(55, manager.getCloseAtProfitEntry().getLimitPrice(), 1e-9);
    assertEquals(47.5, manager.getStopLossEntry().getStopTriggerPrice(), 1e-9);
    assertEquals(OrderType.STOP_MARKET, manager.getStopLossEntry().getOrderType());

    entry.getFirstLeg().setAction(Action.SELL_TO_OPEN);
    advance(0);
    // After the trigger becomes a sell, the closing side turns to a buy and the prices mirror: 50
    // × 0.90 = 45 and 50 × 1.05 = 52.5.
    assertEquals(Action.BUY_TO_CLOSE, manager.getCloseAtProfitEntry().getFirstLeg().getAction());
    assertEquals(45, manager.getCloseAtProfitEntry().getLimitPrice(), 1e-9);
    assertEquals(52.5, manager.getStopLossEntry().getStopTriggerPrice(), 1e-9);
  }

  @Test
  void aBracketIsReopenedWithItsOwnOrders() {
    // Starting from a position gives an OCO with no trigger, kept to be reopened later.
    manager.startBracketOrder(new PositionEntry(account, xyz, Quantity.from(100), PositionType.LONG, 40));
    ComplexOrderEntry oco = manager.getComplexOrderEntry();
    OrderEntry entry = ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    ComplexOrderEntry bracket = manager.getComplexOrderEntry();
    // The bracket's second order is its stop loss, whose trigger price is edited after clearing.
    OrderEntry stop = bracket.getOrders().get(1);
    manager.clear();
    ticket.setOrderEntry(null);
    stop.setStopTriggerPrice(45);

    // Reopening reuses the bracket's own objects: the trigger goes back onto the ticket and the
    // edited stop becomes the stop entry.
    assertTrue(manager.startBracketOrder(bracket).isLoaded());
    assertSame(entry, ticket.getOrderEntry());
    assertSame(stop, manager.getStopLossEntry());
    // A stop at 45 against the 50 entry is recomputed as a 10% loss.
    assertEquals(10, manager.getStopLossPercent().getPercent(), 1e-9);
    assertTrue(manager.startBracketOrder(oco).isLoaded());
    assertNull(manager.getTriggerEntry());
    assertSame(oco.getOrders().get(0), manager.getCloseAtProfitEntry());
    // A complex order with no orders cannot be reopened.
    assertTrue(manager.startBracketOrder(new ComplexOrderEntry()).isError());
  }

  @Test
  void closingOcosStartFromAFilledOrderAndFromPositions() {
    Account other = new Account("5WT02", new Date());
    OrderStatus filled = new OrderStatus(other, "123", OrderType.LIMIT, Cost.of(50, CostEffect.DEBIT));
    filled.addLeg(xyz, Action.BUY_TO_OPEN, Quantity.from(100));
    // A filled order from another account starts a closing-only OCO and switches the session to
    // that account.
    assertTrue(manager.startBracketOrder(filled).isLoaded());
    assertSame(other, tradeSession.getCurrentAccount());
    assertTrue(manager.isClosingOnly());
    assertEquals(ComplexOrderType.OCO, manager.getComplexOrderEntry().getType());
    // The filled price of 50 gives a profit limit of 50 × 1.10 = 55.
    assertEquals(55, manager.getCloseAtProfitEntry().getLimitPrice(), 1e-9);
    advance(0);
    assertEquals("XYZ Order #123", manager.getStartingPointDescription());

    // short 2 calls at 3.00 and long 4 at 1.00: a credit of 200 for 2 units, 1.00 a unit
    List<PositionEntry> spread = List.of(new PositionEntry(account, call(50), Quantity.from(2), PositionType.SHORT, 3),
        new PositionEntry(account, call(55), Quantity.from(4), PositionType.LONG, 1));
    assertTrue(manager.startBracketOrder(spread).isLoaded());
    assertSame(account, tradeSession.getCurrentAccount());
    // Closing the credit spread is a buy, so the profit exit is a net debit: buying back at 0.50
    // keeps half of the 1.00 credit, and a stop at 1.50 loses the same half.
    assertEquals(OrderType.NET_DEBIT, manager.getCloseAtProfitEntry().getOrderType());
    assertEquals(0.5, manager.getCloseAtProfitEntry().getLimitPrice(), 1e-9);
    assertEquals(1.5, manager.getStopLossEntry().getStopTriggerPrice(), 1e-9);
    advance(0);
    assertEquals("XYZ Position", manager.getStartingPointDescription());
    // The trade cost is a 100 credit for this spread.
    assertEquals(Cost.of(100, CostEffect.CREDIT), manager.getTradeCost());
    // A spread allows only limit orders, so its stop is a stop-limit and the stop order type
    // cannot be changed.
    assertTrue(manager.isStopOrderTypeSelectorDisabled());
    assertEquals(OrderType.STOP_LIMIT, manager.getStopLossEntry().getOrderType());
  }

  @Test
  void percentAndPriceModesFillTheBracketResult() {
    ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    manager.setInputMode(InputMode.PERCENT);
    // In percent mode, a 20% profit on the 50 buy gives 50 × 1.20 = 60 per share, and an 8% stop
    // gives 50 × 0.92 = 46.
    manager.setMaxProfitPercent(Percent.fromPercent(20));
    manager.setStopLossPercent(Percent.fromPercent(8));
    int[] results = {0};
    manager.bracketResultProperty().addSimpleListener(result -> results[0]++);
    // Over eleven update intervals the result listener fires only once, because later updates
    // bring no new result.
    advance(BracketOrderEntryManager.UPDATE_INTERVAL);
    advance(10 * BracketOrderEntryManager.UPDATE_INTERVAL);
    assertEquals(1, results[0]);
    assertEquals(Cost.of(60, CostEffect.CREDIT), manager.getBracketResult().profitLimit);
    assertEquals(46, manager.getStopLossEntry().getStopTriggerPrice(), 1e-9);

    manager.setInputMode(InputMode.PRICE);
    // In price mode, typing 57.5 recomputes the percent as (57.5 − 50) / 50 = 15%.
    manager.getCloseAtProfitOrderLimitPrice().updatePriceFromInput("57.5");
    manager.getStopLossEntry().setOrderType(OrderType.STOP_LIMIT);
    advance(BracketOrderEntryManager.UPDATE_INTERVAL);
    assertEquals(15, manager.getMaxProfitPercent().getPercent(), 1e-9);
    // Switching to a stop-limit sets its limit at the 46 stop trigger and shows the stop-limit
    // input.
    assertEquals(46, manager.getBracketResult().stopLossLimit, 1e-9);
    assertTrue(manager.isStopLimitInputFieldVisible());
  }

  @Test
  void steppersQuantitiesAndTimeInForceFollowTheBracket() {
    OrderEntry entry = ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    advance(BracketOrderEntryManager.UPDATE_INTERVAL);
    OrderEntry profit = manager.getCloseAtProfitEntry();
    // Passing true steps the profit limit by 0.10, to 55.1; passing false steps the trigger limit
    // down by 0.01, to 49.99.
    manager.getCloseAtProfitOrderLimitPrice().increment(true);
    assertEquals(55.1, profit.getLimitPrice(), 1e-9);
    manager.getTriggerOrderLimitPrice().decrement(false);
    assertEquals(49.99, entry.getLimitPrice(), 1e-9);

    // A valid quantity text is accepted and written to the profit order's leg.
    assertTrue(manager.updateCloseOrderQuantity("40"));
    assertEquals(Quantity.from(40), profit.getFirstLeg().getQuantity());
    // A new trigger quantity flows on to the stop-loss leg, here 200.
    entry.getFirstLeg().setQuantity(Quantity.from(200));
    assertEquals(Quantity.from(200), manager.getStopLossEntry().getFirstLeg().getQuantity());

    advance(BracketOrderEntryManager.UPDATE_INTERVAL);
    // The stop loss offers DAY, GTC and GTD, and its order type stays selectable for a single
    // stock leg.
    assertEquals(List.of(TimeInForce.DAY, TimeInForce.GTC, TimeInForce.GTD), manager.getStopLossTimeInForceOptions());
    assertFalse(manager.isStopOrderTypeSelectorDisabled());
    assertEquals("Order Entry", manager.getStartingPointDescription());
    // The trade cost follows the trigger's edited limit of 49.99.
    assertEquals(Cost.of(49.99, CostEffect.DEBIT), manager.getTradeCost());
  }

  @Test
  void aConfirmedBracketIsPreflightedAndSent() {
    ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    // Confirmation pauses the bracket and keeps confirm disabled while the preflight runs on the
    // run loop.
    manager.beginConfirmation();
    assertEquals(VisualMode.CONFIRM, manager.getVisualMode());
    assertTrue(manager.isPaused());
    assertTrue(manager.isConfirmDisabled());
    advance(0);
    assertTrue(manager.getPreflightResult().isLoaded());
    // Confirm stays disabled until 1000 ms after confirmation began.
    advance(1000);
    assertFalse(manager.isConfirmDisabled());

    ComplexOrderEntry placed = (ComplexOrderEntry) manager.sendBracketOrder();
    assertTrue(manager.isOrderInFlight());
    // A second send while the first is in flight fails at once.
    assertTrue(manager.sendBracketOrder().isError());
    advance(0);
    // Once the service accepts it, the placed order has an id, and the bracket, the ticket and the
    // visual mode are cleared.
    assertEquals("B1", placed.getId());
    assertNull(manager.getComplexOrderEntry());
    assertNull(ticket.getOrderEntry());
    assertEquals(VisualMode.NONE, manager.getVisualMode());
  }

  @Test
  void confirmingAgainWaitsTheWholePause() {
    ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    manager.beginConfirmation();
    // Cancelling restarts the pause, so 600 ms after the new start confirm is still disabled, and
    // it opens only after the full 1000 ms.
    advance(600);
    manager.cancelConfirmation();
    manager.beginConfirmation();
    advance(600);
    assertTrue(manager.isConfirmDisabled());
    advance(400);
    assertFalse(manager.isConfirmDisabled());
  }

  @Test
  void aNewOrderOnTheTicketAfterASentBracketIsPricedAgain() {
    ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    manager.beginConfirmation();
    manager.sendBracketOrder();
    advance(0);
    // Bid 49.90 and ask 50.10 give a mid of 50.
    quoteService.subscribe(xyz).setBid(49.90);
    quoteService.peek(xyz).setAsk(50.10);
    OrderEntry next = order(OrderType.LIMIT, Double.NaN, xyz, Action.BUY_TO_OPEN, 100);
    ticket.setOrderEntry(next);
    advance(0);
    // A NaN limit on the next order after a sent bracket is priced again from the mid, giving 50.
    assertEquals(50, next.getLimitPrice(), 1e-9);
  }

  @Test
  void aPositionBracketKeepsItsTotalCostAfterTwoTicketBrackets() {
    quoteService.subscribe(xyz).setBid(49.90);
    quoteService.peek(xyz).setAsk(50.10);
    ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    advance(0);
    manager.startBracketOrderFromOrderEntry();
    advance(0);
    // The position bracket replaces the two ticket brackets; its total cost is 100 × 400.37 =
    // 40037.
    manager.startBracketOrder(new PositionEntry(account, new Security("MSFT", AssetType.STOCK, null), Quantity.from(100), PositionType.LONG, 400.37));
    advance(0);
    // A later XYZ quote change leaves the MSFT position's total cost unchanged.
    quoteService.peek(xyz).setAsk(52.10);
    advance(0);
    assertEquals(Cost.of(40037, CostEffect.DEBIT), manager.getTotalCost());
  }

  @Test
  void aBracketStartsFromTheSessionsStoredPercents() {
    // The session's stored option percents seed a bracket started from an option position.
    appSession.getBracketOrderPreferences().optionProfit.setValue(Percent.fromPercent(30));
    appSession.getBracketOrderPreferences().optionLoss.setValue(Percent.fromPercent(20));
    manager.startBracketOrder(new PositionEntry(account, call(200), Quantity.ONE, PositionType.LONG, 10));
    assertEquals(30, manager.getMaxProfitPercent().getPercent(), 1e-9);
    assertEquals(20, manager.getStopLossPercent().getPercent(), 1e-9);
    // The 30% profit on the 10 cost gives 10 × 1.30 = 13.
    assertEquals(13, manager.getCloseAtProfitEntry().getLimitPrice(), 1e-9);
  }

  @Test
  void eachSourceModeGivesItsOpeningCostAndTheComplexOrderManagerIsBuilt() {
    OrderEntry entry = ticketBuying100At50();
    // For an order entry the opening cost is the leg's 50 debit, and there is no current value.
    assertEquals(Cost.of(50, CostEffect.DEBIT), BracketOrderSourceMode.ORDER_ENTRY.getOpeningCostGcd(entry.getFirstLeg()));
    assertNull(BracketOrderSourceMode.ORDER_ENTRY.getCurrentValueGcd(entry.getFirstLeg()));
    PositionEntry position = new PositionEntry(account, call(50), Quantity.from(4), PositionType.LONG, 2);
    position.setCurrentValue(Cost.of(1000, CostEffect.CREDIT));
    // For the 4-contract position the opening cost is a 200 debit, and the 1000 current value over
    // 4 contracts gives a 250 credit.
    assertEquals(Cost.of(200, CostEffect.DEBIT), BracketOrderSourceMode.POSITION_ENTRY.getOpeningCostGcd(position));
    assertEquals(Cost.of(250, CostEffect.CREDIT), BracketOrderSourceMode.POSITION_ENTRY.getCurrentValueGcd(position));

    SelectedAccountsManager accounts = new SelectedAccountsManager();
    // The complex order manager is built even with a null supplier for one of its dependencies.
    assertNotNull(ComplexOrderManager_Factory.create(() -> service, () -> null, () -> manager,
        UnderlyingPositionEntriesMapManager_Factory.create(() -> accounts, () -> new UnderlyingOrderStatusesManager(accounts))).get());
  }

  @Test
  void bracketsRefuseEmptyClosingZeroFuturesOptionCryptoMarketStopSpreadAndBracketSources() {
    // Each refusal comes back as an error state with its message; an empty list is refused as
    // "Empty".
    assertEquals("Empty", BracketOrderEntryManager.canStartBracketOrder(List.of()).getErrorMessage());
    assertEquals("Orders with closing legs are not supported", refusal(order(OrderType.LIMIT, 1, xyz, Action.SELL_TO_CLOSE, 1)));
    assertEquals("Duplicating closed positions is not supported", refusal(order(OrderType.LIMIT, 1, xyz, Action.BUY_TO_OPEN, 0)));
    assertEquals("Futures options are not supported", refusal(order(OrderType.LIMIT, 1, xyz, Action.BUY_TO_OPEN, 1,
        new Security("./ESZ6 EW4", AssetType.FUTURES_OPTION, null), Action.SELL_TO_OPEN, 1)));
    assertEquals("Crypto orders are not supported", refusal(order(OrderType.LIMIT, 1, new Security("BTC/USD", AssetType.CRYPTO, null), Action.BUY_TO_OPEN, 1)));
    assertEquals("Only stop and limit orders supported", refusal(order(OrderType.MARKET, 1, xyz, Action.BUY_TO_OPEN, 1)));
    assertEquals("Only limit orders supported for spreads", refusal(order(OrderType.STOP_LIMIT, 1, call(50), Action.BUY_TO_OPEN, 1, call(55), Action.SELL_TO_OPEN, 1)));
    // A single-leg stop-market opening order is allowed.
    assertTrue(BracketOrderEntryManager.canStartBracketOrder(order(OrderType.STOP_MARKET, 1, xyz, Action.BUY_TO_OPEN, 1)).isLoaded());
    OrderStatus partOfBracket = new OrderStatus(account, "7", OrderType.LIMIT, Cost.of(1, CostEffect.DEBIT));
    partOfBracket.addLeg(xyz, Action.BUY_TO_OPEN, Quantity.ONE);
    // An order that already belongs to a complex order cannot start a new bracket.
    partOfBracket.setPartOfComplexOrder(true);
    assertEquals("Can't start from an existing part of bracket order", refusal(partOfBracket));
  }

  /**
   * Orders and order statuses both go through the same static check, and only the message is kept.
   */
  private static String refusal(Order order) {
    return BracketOrderEntryManager.canStartBracketOrder(order).getErrorMessage();
  }

  @Test
  void percentsAndPricesConvertBothWaysOnTheTickForDebitsAndCredits() {
    // The same pair of orders is run once as a buy and once as a sell, so the profit and stop
    // sides swap between the two runs.
    BracketProfitabilityCalculator calculator = BracketProfitabilityCalculatorFactory.get(BracketOrderSourceMode.ORDER_ENTRY);
    Percent third = Percent.fromPercent(33);
    for (Action open : List.of(Action.BUY_TO_OPEN, Action.SELL_TO_OPEN)) {
      OrderEntry opening = order(OrderType.LIMIT, 1.30, call(50), open, 1);
      OrderEntry profit = OrderEntryUtil.clone(opening, true, true);
      OrderEntry stop = OrderEntryUtil.clone(opening, true, true);
      boolean debit = open == Action.BUY_TO_OPEN;
      // 1.30 x 1.33 = 1.729 and 1.30 x 0.67 = 0.871 land on the 0.05 steps 1.75 and 0.85
      BracketResult byPercent = calculator.calculateByPercent(opening.getLegs(), profit, stop, null, third, third);
      assertEquals(Cost.of(debit ? 1.75 : 0.85, debit ? CostEffect.CREDIT : CostEffect.DEBIT), byPercent.profitLimit);
      assertEquals(debit ? 0.85 : 1.75, byPercent.stopLossTrigger, 1e-9);
      // Both percents are recomputed from the rounded prices: 1.75 − 1.30 = 0.45, or 1.30 − 0.85 =
      // 0.45, as a share of 1.30.
      assertEquals(0.45 / 1.30 * 100, byPercent.profitPercent.getPercent(), 1e-9);
      assertEquals(0.45 / 1.30 * 100, byPercent.stopLossPercent.getPercent(), 1e-9);

      profit.setLimitPrice(debit ? 1.50 : 1.00);
      stop.setStopTriggerPrice(debit ? 1.00 : 1.50);
      BracketResult byPrice = calculator.calculateWithPrice(opening.getLegs(), profit, stop, null, third, third);
      // A debit profit exit at 1.50 earns 0.20 and a stop at 1.00 loses 0.30, each taken over
      // 1.30; a credit swaps them.
      assertEquals((debit ? 0.20 : 0.30) / 1.30 * 100, byPrice.profitPercent.getPercent(), 1e-9);
      assertEquals((debit ? 0.30 : 0.20) / 1.30 * 100, byPrice.stopLossPercent.getPercent(), 1e-9);
      // The stop loss keeps the opening's limit order type and has no stop-limit price set, so its
      // stop limit is NaN.
      assertTrue(Double.isNaN(byPrice.stopLossLimit));
    }
  }

  @Test
  void aRefusedBracketKeepsItsOrdersAndShowsWhy() {
    ticketBuying100At50();
    manager.startBracketOrderFromOrderEntry();
    // The stop loss closes 150 while the trigger opens only 100.
    manager.getStopLossEntry().getFirstLeg().setQuantity(Quantity.from(150));
    RequestState sent = manager.sendBracketOrder();
    advance(0);
    // The service refuses the bracket, and the manager keeps it and records why.
    assertTrue(sent.isError());
    assertEquals("The STOP_MARKET order closes more XYZ than is held or opened", manager.getErrorMessage());
    assertFalse(manager.isOrderInFlight());
    assertNotNull(manager.getComplexOrderEntry());
    // With no current account the send fails before reaching the service.
    tradeSession.setCurrentAccount(null);
    assertEquals("No account selected for sending bracket order", manager.sendBracketOrder().getErrorMessage());
  }
}
