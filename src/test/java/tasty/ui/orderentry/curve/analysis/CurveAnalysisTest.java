/*
 * Drives the curve-analysis states, statistics, manager and graphics against a fake clock and
 * in-memory quotes, with one long AAPL call position and a one-leg order. The constructor wires
 * the managers so each can be handed the ones it depends on. Each test then changes the state and
 * drains the run loop with settle, so the recalculations it schedules actually run. Results are
 * checked against Black-Scholes prices worked out directly in the test. Selection, costs,
 * theoretical and at-expiration profit and loss, greeks, the distribution and the graph's pixel
 * mapping are all checked this way.
 */
package tasty.ui.orderentry.curve.analysis;

import static com.tastyworks.optiontheoretical.OptionPricingMathModel.BLACK_SCHOLES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.boule.TearDownable;
import com.dough.math.util.DistributionHelper;
import com.dough.net.AppSession;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.pricing.GreekEquationFactory;
import com.dough.pricing.TheoPricingInput;
import com.dough.service.QuoteService;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OptionExpiration;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.tw.model.TwAccount;
import com.dough.tw.util.TwCostUtil;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.SelectedSecurityManager;
import com.dough.ui.orderEntry.MarketChangedTracker;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryOptionChainState;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;
import com.dough.util.DateHelper;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.account.BrokerageAlertManager;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.orderentry.curve.CurveDistributionState;
import tasty.ui.orderentry.curve.CurveGutterState;
import tasty.ui.orderentry.curve.CurveTicksState;
import tasty.ui.orderentry.curve.CurveVisibleState;
import tasty.ui.orderentry.curve.StrikeRulerRange;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager_Factory;
import tasty.ui.util.GraphRenderingUtil;

/**
 * A long AAPL 100 call position bought at 5.00 and an order buying the 110 call, 30 days out,
 * with AAPL at 100.
 */
class CurveAnalysisTest {
  /**
   * Milliseconds read by the run loop; only settle and the other explicit steps move it, so
   * scheduled work runs just when a test drains the loop.
   */
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final QuoteService quotes = new QuoteService();
  private final Security aapl = new Security("AAPL", AssetType.STOCK, "Apple");
  private final Date expiration = DateHelper.now().addDay(30).toDate();
  /**
   * Mid is 6.00 a share, 600 a contract, which matches the position's current value set in the
   * constructor.
   */
  private final Security call100 = call(100, 30, 5.9, 6.1);
  /**
   * Mid is 2.10 a share, so buying one contract adds a 210 debit to the total cost.
   */
  private final Security call110 = call(110, 28, 2.0, 2.2);
  private final TwAccount account = new TwAccount("5WA1", new Date(0), "Individual", false);
  /**
   * Long one contract bought at 5, which the cost column shows as a 500 debit.
   */
  private final PositionEntry position = new PositionEntry(account, call100, Quantity.ONE, PositionType.LONG, 5);
  private final OrderEntry order = new OrderEntry();
  private final OrderEntryManager orderEntryManager = new OrderEntryManager();
  private final CurveAnalysisState state = CurveAnalysisState_Factory.newInstance();
  private final CurveTicksState ticks = new CurveTicksState();
  private final CurveGutterState gutter = new CurveGutterState();
  private final CurveVisibleState visible = new CurveVisibleState();
  private final CurveDistributionState distribution = new CurveDistributionState();
  private final OrderEntryLoadingState loading = new OrderEntryLoadingState(quotes);
  private final CurveAnalysisSecurityEntriesState entries;
  private final CurveAnalysisStatistics statistics;
  private final CurveAnalysisManager manager;
  private final CurveAnalysisGraphicsState graphics;

  CurveAnalysisTest() {
    // The last of 100 is the spot that the theoretical values below start from.
    StockQuote stock = new StockQuote(aapl);
    stock.setLast(100);
    quotes.putQuote(stock);
    AppTwSession session = new AppTwSession();
    session.getAccounts().add(account);
    SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
    selectedAccounts.getIncludedAccounts().add(account);
    SelectedSecurityManager selectedSecurity = new SelectedSecurityManager();
    selectedSecurity.setSelectedSecurity(aapl);
    UnderlyingOrderStatusesManager orders = new UnderlyingOrderStatusesManager(selectedAccounts);
    UnifiedAccountsManager accounts = new UnifiedAccountsManager(selectedAccounts, selectedSecurity,
        UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orders).get(), orders,
        new BrokerageAlertManager(), new AppSession(), session, runLoop);
    account.getPosition().getOptions().add(position);
    // The MARK column and the theoretical net liquidity change are measured against this 600
    // credit.
    position.setCurrentValue(Cost.of(600, CostEffect.CREDIT));

    StructureChangedTracker structure = new StructureChangedTracker(runLoop, orderEntryManager);
    MarketChangedTracker market = new MarketChangedTracker(quotes, loading, structure);
    OrderEntryPricingState pricing = new OrderEntryPricingState(runLoop, orderEntryManager, structure, market, quotes);
    OrderEntryOptionChainState chain = new OrderEntryOptionChainState();
    // The expiration-level 25% volatility is what the inputs use once the per-contract source is
    // turned off.
    chain.setSelectedOptionChain(List.of(new OptionExpiration(expiration, Percent.fromPercent(25), List.of())));
    chain.setSelectedExpirations(chain.getSelectedOptionChain());
    loading.setUnderlyingSecurity(aapl);
    OrderEntryLeg leg = new OrderEntryLeg();
    leg.setSecurity(call110);
    leg.setAction(Action.BUY_TO_OPEN);
    order.getLegs().add(leg);
    orderEntryManager.setOrderEntry(order);

    // The last supplier builds each order leg's entry from the shared quote service, so leg rows
    // price off the same quotes as the rest of the test.
    entries = CurveAnalysisSecurityEntriesState_Factory.create(() -> runLoop, () -> state, () -> accounts,
        () -> orderEntryManager, () -> structure, () -> orderLeg -> new CurveAnalysisOrderLegEntry(quotes, orderLeg)).get();
    statistics = new CurveAnalysisStatistics(runLoop, state, entries);
    manager = new CurveAnalysisManager(runLoop, distribution, loading, pricing, market, structure, entries, quotes, chain,
        statistics, orderEntryManager, state, ticks, visible, new CurveAnalysisScaleYUpdater(),
        CurveAnalysisOptionExpiredHelper::new);
    graphics = CurveAnalysisGraphicsState_Factory.create(() -> runLoop, () -> state, () -> entries, () -> statistics,
        () -> ticks, () -> gutter, () -> distribution, () -> visible).get();
    // Turns the analysis on and lets settle run the work this schedules, so every test starts with
    // inputs, entries and curves already built.
    state.setShowAnalysis(true);
    settle();
  }

  /**
   * Creates an AAPL call at the shared expiration and stores its quote with the given volatility
   * in percent, so the returned security is also the quote's lookup key.
   */
  private Security call(double strike, double impliedVolatility, double bid, double ask) {
    Security option = new Security("AAPL C" + strike, AssetType.OPTION, "AAPL call", aapl, "AAPL", expiration, strike,
        OptionType.CALL);
    OptionQuote quote = new OptionQuote(option);
    quote.setImpliedVolatility(Percent.fromPercent(impliedVolatility));
    quote.setBid(bid);
    quote.setAsk(ask);
    quotes.putQuote(quote);
    return option;
  }

  /**
   * Advances the clock 50 ms at a time, ten times, running due tasks after each step, so work
   * scheduled up to 500 ms ahead, including work queued by earlier tasks, gets done.
   */
  private void settle() {
    for (int i = 0; i < 10; i++) {
      now.addAndGet(50);
      runLoop.runDueTasks();
    }
  }

  /** The price of one share of the call with its input, the underlying at the spot. */
  private double theo(Security option, double spot) {
    // Uses the time and volatility the state itself built, so only the 0.05 rate and the spot are
    // chosen here; the result is per share, and callers multiply by 100 for a contract.
    TheoPricingInput input = state.getBlackScholesInputs().getTheoInputByLookupKey(option);
    return BLACK_SCHOLES.price(true, spot, option.getStrikePrice(), input.getTime(), 0.05,
        input.getImpliedVolatility().getPercent() / 100);
  }

  private static double signed(Cost cost) {
    // Debits come back negative and credits positive, so profit and loss compare as plain numbers.
    return TwCostUtil.toDoubleNegativeIsDebit(cost);
  }

  @Test
  void stateDerivesItsFlagsAndFollowsItsPreferences() {
    assertTrue(state.isAnalysisDistributionCurveVisible());
    assertFalse(state.isDefaultDistributionCurveVisible());
    // NaN is the case that marks the theoretical spot invalid.
    state.setTheoSpotPrice(Double.NaN);
    assertFalse(state.isTheoSpotPriceValid());
    CurveAnalysisPreferences preferences = new CurveAnalysisPreferences(new BaseNestedPreference(new OptionalSourceHelper(
        Map.of("curve-analysis.zoneMode", "AT_EXP", "curve-analysis.theoGreekMode", "VEGA"))));
    // Keys carry the curve-analysis prefix, and their values are the enum names.
    state.setCurveAnalysisPreferences(preferences);
    assertEquals(CurveAnalysisZoneMode.AT_EXP, state.getZoneMode());
    assertEquals(GreekEquationFactory.VEGA, state.getTheoGreekMode());
    // The setter writes straight through to the preference object.
    state.setShowInfoFlag(false);
    assertFalse(preferences.showInfoFlag.getValue());
    assertEquals("NO GREEK", state.greekToString(null));
    assertEquals(GreekEquationFactory.DELTA, state.stringToGreek("DELTA"));
  }

  @Test
  void managerBindsTheStoredSettingsToTheState() {
    CurveAnalysisPreferences preferences = new CurveAnalysisPreferences(new BaseNestedPreference(new OptionalSourceHelper(
        Map.of("curve-analysis.zoneMode", "AT_EXP", "curve-analysis.showTheoProfitLossLine", "false"))));
    // Binding reads the stored values into the state, then copies state changes back to the
    // preferences until it is torn down.
    TearDownable binding = manager.loadAndBindToPreference(preferences);
    assertEquals(CurveAnalysisZoneMode.AT_EXP, state.getZoneMode());
    assertFalse(state.isShowTheoProfitLossLine());
    state.setTheoGreekMode(GreekEquationFactory.GAMMA);
    assertEquals(GreekEquationFactory.GAMMA, preferences.theoGreekMode.getValue());
    binding.tearDown();
    // After tear-down the preference keeps its earlier value of true.
    state.setShowInfoFlag(false);
    assertTrue(preferences.showInfoFlag.getValue());
  }

  @Test
  void everyLegAndPositionIsSelectableAndSelectedLegsFirst() {
    List<CurveAnalysisSecurityEntry> rows = entries.getSortedSelectableEntries();
    // One order leg and one position, with legs sorted ahead of positions.
    assertEquals(2, rows.size());
    assertTrue(rows.get(0) instanceof CurveAnalysisOrderLegEntry);
    assertEquals(position, rows.get(1).getSecurityEntry());
    assertEquals(List.of(order.getFirstLeg(), position), entries.getSelectedEntries());
    entries.unselect(rows.get(1));
    assertTrue(entries.getSelectedPositionEntries().isEmpty());
    entries.selectAll(rows);
    assertEquals(List.of(position), entries.getSelectedPositionEntries());
    // An evaluation date past the shared expiration leaves no selected entry valid.
    state.setEvaluateAtDate(new Date(expiration.getTime() + 1));
    settle();
    assertTrue(entries.getValidSelectedEntries().isEmpty());
  }

  @Test
  void aTornDownStateNoLongerFollowsThePositions() {
    // Once torn down, adding or removing positions no longer changes the selectable entries, which
    // stay at the leg and the original position.
    entries.tearDown();
    account.getPosition().getOptions().add(new PositionEntry(account, call110, Quantity.ONE, PositionType.LONG, 2));
    assertEquals(2, entries.getSelectableEntries().size());
    account.getPosition().getOptions().remove(position);
    assertEquals(2, entries.getSelectableEntries().size());
  }

  @Test
  void entryColumnsValueThePositionNowAndByTheory() {
    // Index 1 is the position, since legs sort first.
    CurveAnalysisSecurityEntry row = entries.getSortedSelectableEntries().get(1);
    double theoNetLiq = theo(call100, 100) * 100;
    assertEquals("600.00", CurveAnalysisEntryColumnType.MARK.getBouleField().format(row));
    // Cost is the 5.00 purchase price times the 100 multiplier, shown as a debit.
    assertEquals("-500.00", CurveAnalysisEntryColumnType.COST.getBouleField().format(row));
    // Gain is mark less cost: 600 - 500.
    assertEquals("100.00", CurveAnalysisEntryColumnType.GAIN.getBouleField().format(row));
    assertEquals(theoNetLiq, signed(row.getTheoNetLiq()), 1e-9);
    // Net liquidity change is measured against the current value of 600, while profit and loss is
    // measured against the 500 paid.
    assertEquals(theoNetLiq - 600, signed(row.getTheoNetLiqChange()), 1e-9);
    assertEquals(theoNetLiq - 500, signed(row.getTheoProfitLoss()), 1e-9);
    assertEquals("30.0%", CurveAnalysisEntryColumnType.IMPLIED_VOLATILITY.getBouleField().format(row));
    // Cost sorts the debit first: the position's 500 before the leg's 210.
    assertTrue(CurveAnalysisEntryColumnType.COST.getComparator().compare(row, entries.getSortedSelectableEntries().get(0)) < 0);
  }

  @Test
  void managerPricesTheSelectionByTheoryAndAtExpiration() {
    // The position's 500 and the order at its mid, 2.10 a share.
    assertEquals(Cost.of(710, CostEffect.DEBIT), state.getTotalCost());
    // Theoretical profit and loss at 103 is both calls' theoretical values per contract, less the
    // 710 paid.
    double theo = 100 * theo(call100, 103) + 100 * theo(call110, 103) - 710;
    assertEquals(theo, signed(manager.calcTheoProfitLossAt(103)), 1e-9);
    // 2290 equals the intrinsic values at 120, 2000 for the 100 call and 1000 for the 110 call,
    // less the 710 cost.
    assertEquals(Cost.of(2290, CostEffect.CREDIT), manager.calcExpirationProfitLossAt(120.01));
    state.setTheoGreekMode(GreekEquationFactory.DELTA);
    settle();
    double years = state.getBlackScholesInputs().getTheoInputByLookupKey(call100).getTime();
    // Per-share deltas of both calls at their own volatilities of 30% and 28%, scaled by 100 for
    // one contract each.
    double delta = BLACK_SCHOLES.delta(true, 103, 100, years, 0.05, 0.30) + BLACK_SCHOLES.delta(true, 103, 110, years, 0.05, 0.28);
    assertEquals(100 * delta, manager.calcTheoGreek(103), 1e-9);
    // Resetting returns the underlying's last of 100, and the distribution is then built around
    // that spot.
    assertEquals(100, manager.resetTheoSpotPrice());
    settle();
    assertEquals(100, state.getDistributionHelper().createBounds(0).getLowerBound(), 1e-9);

    TheoPricingInput input = state.getBlackScholesInputs().getTheoInputByLookupKey(call100);
    // The offset is added to the original input's volatility: 30 + 5 = 35%.
    manager.updateImplVolWithOffset(input, state.getOriginalBlackScholesInputs().getTheoInputByLookupKey(call100), 5);
    assertEquals(Percent.fromPercent(35), input.getImpliedVolatility());
    // Changing the evaluation date rebuilds the inputs, and the 35% edit has to survive that
    // rebuild.
    state.setEvaluateAtDate(DateHelper.now().addDay(1).toDate());
    settle();
    assertEquals(Percent.fromPercent(35), state.getBlackScholesInputs().getTheoInputByLookupKey(call100).getImpliedVolatility());

    manager.setLimitPriceToTheoCostBasis();
    // The limit becomes the 110 call's theoretical price per share at the spot of 100.
    assertEquals(theo(call110, 100), order.getLimitPrice(), 1e-9);
    // Takes the evaluation date from the option's expiration.
    manager.setEvaluateAtDate(call110);
    assertEquals(expiration, state.getEvaluateAtDate());
    // Without the per-contract volatility source, the position's input uses the chain's 25%.
    state.setUsePerContractImpliedVolatilitySource(false);
    settle();
    assertEquals(Percent.fromPercent(25), state.getBlackScholesInputs().getTheoInput(position).getImpliedVolatility());
    entries.clearSelection();
    // The leg and the position share the expiration, so both are selected.
    manager.selectEntriesWithExpirationDate(call100);
    assertEquals(2, entries.getSelectedEntries().size());
  }

  @Test
  void distributionFollowsInputsRebuiltForTheExpirations() {
    state.setUsePerContractImpliedVolatilitySource(false);
    settle();
    TheoPricingInput input = state.getBlackScholesInputs().getTheoInput(position);
    // Rebuilds the expected distribution from the same spot, volatility and days to expiry; the
    // state's one-standard-deviation upper bound has to match it.
    double upper = new DistributionHelper(100, input.getImpliedVolatility(), input.getDaysToExpiration())
        .getOneStandardDeviationBounds().getUpperBound();
    assertEquals(upper, state.getDistributionHelper().getOneStandardDeviationBounds().getUpperBound(), 1e-9);
  }

  @Test
  void greekCurveFollowsAnImpliedVolatilityEdit() {
    // Seven strikes 5 apart, in 50-pixel columns, fill the 350-pixel viewport at 10 pixels per
    // dollar.
    ticks.setRulerRange(new StrikeRulerRange(90, 95, 100, 105, 110, 115, 120));
    visible.setColumnWidth(50);
    gutter.setPositionOffsetLength(0);
    gutter.setViewportLength(350);
    graphics.setHeight(220);
    state.setTheoGreekMode(GreekEquationFactory.DELTA);
    settle();
    // A 15-point offset takes the 100 call to 45%, and the greek curve has to be rebuilt from that
    // value.
    manager.updateImplVolWithOffset(state.getBlackScholesInputs().getTheoInputByLookupKey(call100),
        state.getOriginalBlackScholesInputs().getTheoInputByLookupKey(call100), 15);
    settle();
    GraphRenderingUtil.Result greek = graphics.getTheoGreekResult();
    // The first point of the drawn curve equals the manager's own greek at that price.
    assertEquals(manager.calcTheoGreek(greek.graphResult.prices[0]), greek.graphResult.values[0], 1e-9);
  }

  @Test
  void totalCostPricesOnlyTheSelectedLegsAtTheirMid() {
    OrderEntryLeg close = new OrderEntryLeg();
    close.setSecurity(call100);
    close.setAction(Action.SELL_TO_CLOSE);
    order.getLegs().add(close);
    settle();
    entries.unselect(entries.getSortedSelectableEntries().get(0));
    settle();
    // The position's 500 and the 110 call at its mid, 2.10 a share.
    assertEquals(Cost.of(710, CostEffect.DEBIT), state.getTotalCost());
  }

  @Test
  void graphicsDrawTheCurvesAndZonesSplitALongCallAtItsBreakeven() {
    ticks.setRulerRange(new StrikeRulerRange(90, 95, 100, 105, 110, 115, 120));
    visible.setColumnWidth(50);
    gutter.setPositionOffsetLength(0);
    gutter.setViewportLength(350);
    graphics.setHeight(220);
    // Unselects the order leg, which is the first sorted row, leaving only the long 100 call.
    entries.unselect(entries.getSortedSelectableEntries().get(0));
    state.setZoneMode(CurveAnalysisZoneMode.AT_EXP);
    settle();
    GraphRenderingUtil.Result atExp = graphics.getAtExpProfitLossResult();
    assertEquals(atExp.graphResult.prices.length, atExp.xPoints.length);
    // The 90 strike is centred in the first 50-pixel column, so x = (price - 87.5) * 10: the left
    // edge is x 0, and 122.5 maps to x 350.
    assertEquals(0, atExp.xPoints[0], 1e-9);
    assertEquals(350, atExp.convertPriceToXaxis(122.5), 1e-9);
    // With a height of 220, the largest value is drawn at y 10 and zero at y 110, so y grows
    // downward.
    assertEquals(10, atExp.renderer.convertValueToYaxis(atExp.graphResult.maxValue), 1e-9);
    // Before expiration, time value keeps the theoretical loss above the full 500 debit.
    assertTrue(graphics.getTheoProfitLossResult().graphResult.values[0] > -500);
    // Nothing in this test sets a greek mode, and no greek curve is drawn.
    assertNull(graphics.getTheoGreekResult());

    List<CurveAnalysisZone> zones = graphics.createZones(atExp);
    // Breakeven is the 100 strike plus the 5 paid, 105: a debit zone lies below it, and a credit
    // zone runs from it to the distribution's upper bound for 8.
    assertEquals(2, zones.size());
    assertEquals(CostEffect.DEBIT, zones.get(0).effect);
    assertEquals(105, zones.get(0).endPrice, 0.001);
    assertEquals(CostEffect.CREDIT, zones.get(1).effect);
    assertEquals(zones.get(0).endX, zones.get(1).startX);
    assertEquals(state.getDistributionHelper().createBounds(8).getUpperBound(), zones.get(1).endPrice, 1e-9);
    // The debit zone's probability is the distribution's chance of ending between 0 and 105.
    assertEquals(state.getDistributionHelper().getProbabilityBetween(0, 105), zones.get(0).probability, 1e-6);
    assertEquals(110, atExp.renderer.convertValueToYaxis(0), 1e-9);
    // 25 pixels at 10 pixels per dollar, added to 100, gives 102.5.
    manager.setTheoSpotPriceByOffset(25, 100);
    assertEquals(102.5, state.getTheoSpotPrice(), 1e-9);
  }
}
