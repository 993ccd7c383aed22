/*
 * Loads two accounts, AAPL, SPY and QQQ quotes, and a few positions, order chains, bonds and
 * transactions into services, then builds the UI managers on them and prints what they publish.
 * Every service and manager shares one RunLoop. Several sections attach a listener first and then
 * set the input that makes the manager publish. Work that needs earlier results is queued with
 * runLoop.later, and none of it runs until runFor drives the loop near the end. After that, the
 * market clock is paused and the scheduled managers are torn down.
 */
package tasty.example;

import com.dough.model.BondDetails;
import com.dough.model.Watchlist;
import com.dough.net.AppSession;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.service.BondDetailsService;
import com.dough.service.QuoteService;
import com.dough.service.SymbolSearchService;
import com.dough.service.WatchlistService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.Transaction;
import com.dough.trade.service.ComplexOrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.service.TransactionService;
import com.dough.trade.util.CostFormatUtil;
import com.dough.trade.util.DataFormatUtil;
import com.dough.trade.util.StopLimitOrderHelper;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.TwAmarginationService;
import com.dough.tw.orderchain.OpenPositionsEntry;
import com.dough.tw.orderchain.OpenPositionsNode;
import com.dough.tw.orderchain.OrderChain;
import com.dough.tw.orderchain.OrderChainService;
import com.dough.tw.model.TwAccount;
import com.dough.tw.model.TwAccountOpeningApplication;
import com.dough.tw.model.TwAccountOpeningApplicationStatus;
import com.dough.tw.net.AppTwSession;
import com.dough.tw.service.TwAccountOpeningService;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.NestedWatchlistsManager;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.SelectedSecurityManager;
import com.dough.ui.orderEntry.MarketChangedTracker;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryMutationHelper;
import com.dough.ui.orderEntry.manager.OrderEntryOptionChainState;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;
import com.dough.util.AsyncTaskService;
import com.dough.util.DateHelper;
import com.dough.util.DoughLoggerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.AccountOpeningApplicationStatusManager;
import tasty.ui.AccountOpeningApplicationStatusManager_Factory;
import tasty.ui.MarketTimeManager;
import tasty.ui.MarketTimeManager_Factory;
import tasty.ui.SymbolSearchManager;
import tasty.ui.WatchlistPaginatedColumnsManager;
import tasty.ui.WatchlistTableManager;
import tasty.ui.account.AccountIcon;
import tasty.ui.account.BrokerageAlertManager;
import tasty.ui.account.SequencedAccountShapeUtil;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.accounthistory.SelectedTransactionsManager;
import tasty.ui.accounthistory.TransactionManager;
import tasty.ui.accounthistory.TransactionManager_Factory;
import tasty.ui.accounthistory.TransactionPaginatedColumnsManager;
import tasty.ui.boule.UiQuoteMulti;
import tasty.ui.boule.UiTransaction;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.WatchlistColumnType;
import tasty.ui.orderchains.OrderChainsPaginationManager;
import tasty.ui.orderentry.bond.BondPaginatedColumnsManager_Factory;
import tasty.ui.orderentry.bond.BondTableState_Factory;
import tasty.ui.orderentry.bond.BondTradingManager;
import tasty.ui.orderentry.bond.BondTradingManager_Factory;
import tasty.ui.orderentry.bond.BondTradingState_Factory;
import tasty.ui.orderentry.complex.BracketOrderEntryManager;
import tasty.ui.orderentry.complex.BracketOrderEntryManager_Factory;
import tasty.ui.orderentry.curve.CurveDistributionState;
import tasty.ui.orderentry.curve.CurveGutterState;
import tasty.ui.orderentry.curve.CurveTicksState;
import tasty.ui.orderentry.curve.CurveVisibleState;
import tasty.ui.orderentry.curve.StrikeRulerRange;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisGraphicsState;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisGraphicsState_Factory;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisManager;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisOptionExpiredHelper;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisOrderLegEntry;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisPreferences;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisScaleYUpdater;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisSecurityEntriesState;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisSecurityEntriesState_Factory;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisState;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisState_Factory;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisStatistics;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisZone;
import tasty.ui.orderentry.curve.analysis.CurveAnalysisZoneMode;
import tasty.ui.orderchains.OrderChainsTableState;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.orderstatus.UnderlyingWorkingOrderStatusesManager;
import tasty.ui.position.CapitalRequirementsManager;
import tasty.ui.position.CapitalRequirementsManager_Factory;
import tasty.ui.position.CapitalRequirementsPaginatedColumnsManager_Factory;
import tasty.ui.position.CapitalRequirementsRow;
import tasty.ui.position.CustomPositionGroupManager;
import tasty.ui.position.PositionManager;
import tasty.ui.position.PositionPaginatedColumnsManager;
import tasty.ui.position.PositionTableCategoryRowManager;
import tasty.ui.position.PositionTableRowManager;
import tasty.ui.position.PositionTableSorterCategoryGroupsFactory_Impl;
import tasty.ui.position.PositionTableSorterCategoryGroups_Factory;
import tasty.ui.position.PositionTableSorterCustomPositionGroups;
import tasty.ui.position.PositionTableSorterCustomPositionGroups_Factory;
import tasty.ui.position.PositionTableSorterOrderChains;
import tasty.ui.position.PositionTableState;
import tasty.ui.position.SelectedPositionsManager_Factory;
import tasty.ui.position.UnderlyingPositionEntriesMapManager_Factory;
import tasty.ui.util.OrderEntryLegQuantityStepHelperFactory_Impl;
import tasty.ui.util.OrderEntryLegQuantityStepHelper_Factory;

/**
 * The start: does the host's part. Creates the run loop, the sessions and the stand-ins, loads a
 * little data into them, builds the managers through their factories, runs the loop a few seconds
 * and prints what the managers publish.
 */
public final class Example {
  /**
   * Private so no instance is made; everything happens in main.
   */
  private Example() {
  }

  public static void main(String[] args) throws InterruptedException {
    // The single loop passed to every service, manager and factory below, so all deferred work and
    // callbacks run on it, in the order it schedules them.
    RunLoop runLoop = new RunLoop();

    // The signed-in session: two accounts, a few securities and their quotes.
    AppTwSession session = new AppTwSession();
    // The account number strings matter later: the order chains below name "5WT00001", which ties
    // them to this individual account rather than the Roth one.
    TwAccount individual = new TwAccount("5WT00001", DateHelper.withDateTime(2021, 3, 1, 0, 0).toDate(), "Individual", false);
    TwAccount roth = new TwAccount("5WT00002", DateHelper.withDateTime(2022, 6, 1, 0, 0).toDate(), "Roth IRA", false);
    session.getAccounts().addAll(List.of(individual, roth));
    // The individual account is made current; the transactions section reads the current account
    // through the session.
    session.setCurrentAccount(individual);
    List<StockQuote> quotes = new ArrayList<>();
    for (String symbol : List.of("AAPL", "SPY", "QQQ")) {
      // Quotes are kept in this list order, AAPL, SPY, QQQ, and the code below reaches them by
      // index 0, 1 and 2.
      quotes.add(new StockQuote(TwSymbolUtil.INSTANCE.parse(symbol)));
    }
    quotes.get(0).setLast(189.95);
    quotes.get(1).setLast(512.3);
    quotes.get(2).setLast(438.12);
    // An exchange code is given only to AAPL, so LAST_WITH_EXCHANGE has both a last price, 189.95,
    // and a code to format.
    quotes.get(0).setLastExchangeCode("Q");
    System.out.println("quote: AAPL last " + UiQuoteMulti.LAST_WITH_EXCHANGE.getFormatter().format(quotes.get(0)));
    // The badge is looked up with the session as well as the account, so the Roth account is
    // resolved among the session's two accounts.
    AccountIcon badge = SequencedAccountShapeUtil.getFontIcon(session, roth);
    System.out.println("account badge: " + roth + " " + badge.getFontIcon().name() + " " + badge.getColor().getName());

    TwAccountOpeningService accountOpeningService = new TwAccountOpeningService(runLoop);
    // A single APPROVED application; its status reaches the listener below only after schedule()
    // is called on the status manager at the end of main.
    accountOpeningService.setApplications(List.of(new TwAccountOpeningApplication(TwAccountOpeningApplicationStatus.APPROVED)));

    // The factories take suppliers rather than objects, and get() builds the manager from them;
    // each supplier here just returns the shared loop or service.
    MarketTimeManager marketTime = MarketTimeManager_Factory.create(() -> runLoop).get();
    // Each new date from the market clock is printed with whether isMarketOpen reports the market
    // open at that moment.
    marketTime.currentDateProperty().addSimpleListener(date -> System.out.println("market clock: " + date
        + (marketTime.isMarketOpen() ? ", market open" : ", market closed")));
    AccountOpeningApplicationStatusManager accountOpening =
        AccountOpeningApplicationStatusManager_Factory.create(() -> accountOpeningService, () -> runLoop).get();
    accountOpening.getApplicationStatusProperty().addSimpleListener(status -> System.out.println("account opening: " + status));

    // Capital requirements of the individual account's positions, worked out by the margin stand-in.
    individual.getPosition().getStocks().add(new PositionEntry(individual, TwSymbolUtil.INSTANCE.parse("AAPL"), Quantity.from(20), PositionType.LONG, 180));
    // In the OCC option layout the root is padded to six characters, followed by a yyMMdd
    // expiration, C or P, and the strike times 1000 in eight digits. So this is one short SPY 480
    // put, opened at 6.4.
    individual.getPosition().getOptions().add(new PositionEntry(individual, TwSymbolUtil.INSTANCE.parse("SPY   250620P00480000"), Quantity.from(1), PositionType.SHORT, 6.4));
    TwAmarginationService amarginationService = new TwAmarginationService(runLoop);
    // The account must be added to the margination service so the capital requirements manager can
    // find its positions when the account is set below.
    amarginationService.addAccount(individual);
    CapitalRequirementsManager capitalRequirements = CapitalRequirementsManager_Factory.create(() -> runLoop, () -> amarginationService,
        CapitalRequirementsPaginatedColumnsManager_Factory.create(() -> runLoop, BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new)).get();
    // The listener assumes the root has at least one child; with no position groups, get(0) would
    // throw IndexOutOfBoundsException.
    capitalRequirements.rootProperty().addSimpleListener(root -> {
      System.out.printf("capital requirements: %s %.2f%n", root.getDescription(), root.getMarginRequirement().getValue());
      CapitalRequirementsRow group = root.getChildren().get(0);
      System.out.printf("capital requirements: %s %.2f, %.1f%% of the total%n", group.getDescription(), group.getMarginRequirement().getValue(), group.getMarginUsagePercent().getPercent());
    });
    // Set last, after the listener, so the root produced for this account reaches the listener.
    capitalRequirements.setAccount(individual);

    // Symbol search over the stand-in's securities.
    QuoteService quoteService = new QuoteService();
    quotes.forEach(quoteService::putQuote);
    SymbolSearchService symbolSearchService = new SymbolSearchService(runLoop);
    // Only AAPL, AMD and SPY are registered with the search service; QQQ has a quote in the quote
    // service but is not registered here.
    symbolSearchService.addSecurities(List.of(quotes.get(0).getSecurity(), TwSymbolUtil.INSTANCE.parse("AMD"), quotes.get(1).getSecurity()));
    SymbolSearchManager symbolSearch = new SymbolSearchManager(new AppSession(), session, symbolSearchService, runLoop, quoteService);
    // search returns a future, so results print only when it completes, which may be after main
    // has moved on.
    symbolSearch.search("a").thenAccept(results -> System.out.println("symbol search \"a\": " + results));

    // An order ticket buying one AAPL call, priced from the call's quote.
    Security aaplCall = TwSymbolUtil.INSTANCE.parse("AAPL  261218C00190000");
    // subscribe returns the quote object for the call, which gets a bid of 12.40; peek returns
    // that same quote so the ask of 12.70 is set on it.
    quoteService.subscribe(aaplCall).setBid(12.40);
    quoteService.peek(aaplCall).setAsk(12.70);
    OrderEntryManager ticket = new OrderEntryManager();
    StructureChangedTracker structure = new StructureChangedTracker(runLoop, ticket);
    // The pricing state and its market tracker share the same structure tracker and quote service
    // as the ticket, so a change to either the order legs or the call's quote can lead to
    // repricing.
    OrderEntryPricingState pricing = new OrderEntryPricingState(runLoop, ticket, structure,
        new MarketChangedTracker(quoteService, new OrderEntryLoadingState(quoteService), structure), quoteService);
    // Registered before setOrderEntry so the first price computed for the order is printed.
    pricing.orderEntryPricingProperty().addSimpleListener(price -> System.out.println("order ticket: buy 1 " + aaplCall
        + ", mid " + price.getMid() + ", natural " + price.getNatural() + ", total " + price.getTotalCost()));
    OrderEntry callOrder = new OrderEntry();
    // The leg list starts empty, so a leg is added before getFirstLeg is used to fill it.
    callOrder.getLegs().add(new OrderEntryLeg());
    callOrder.getFirstLeg().setSecurity(aaplCall);
    callOrder.getFirstLeg().setAction(Action.BUY_TO_OPEN);
    ticket.setOrderEntry(callOrder);
    // A bracket on the call once the ticket has priced it: the take-profit and stop prices from the default percents.
    AppSession appSession = new AppSession();
    // The suppliers hand back the ticket, pricing state and structure tracker built above, so the
    // bracket works on the same priced order; each call to the ComplexOrderEntryService supplier
    // builds a new service.
    BracketOrderEntryManager bracket = BracketOrderEntryManager_Factory.create(() -> runLoop, () -> ticket, () -> pricing, () -> structure,
        () -> new ComplexOrderEntryService(runLoop), () -> new OrderEntryPreferenceHelper(appSession), () -> session, OrderTypesCalculator::new,
        StopLimitOrderHelper::new, OrderEntryLegHelper::new, () -> appSession, () -> new OrderEntryMutationHelper(ticket)).get();
    bracket.bracketResultProperty().addSimpleListener(result -> System.out.println("bracket on the call: take profit at "
        + result.profitLimit + ", stop at " + result.stopLossTrigger));
    // Queued with delay 0 instead of called directly, so it runs inside the loop after the ticket
    // has had its chance to price the order.
    runLoop.later(bracket::startBracketOrderFromOrderEntry, 0);

    // A watchlist of the quotes, sorted by last price, highest first.
    Watchlist tech = new Watchlist("Tech", List.of(quotes.get(0).getSecurity(), quotes.get(1).getSecurity(), quotes.get(2).getSecurity()));
    WatchlistService watchlistService = new WatchlistService(runLoop);
    watchlistService.addWatchlists(List.of(tech));
    WatchlistPaginatedColumnsManager watchlistColumns = new WatchlistPaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), new BouleColumnTextBundleFactory());
    // The columns supplier returns the one instance made above, and the nested watchlists come
    // from the service that holds the Tech list.
    WatchlistTableManager watchlist = new WatchlistTableManager(runLoop, quoteService, () -> watchlistColumns,
        new NestedWatchlistsManager(watchlistService), new BouleColumnTextBundleFactory(), session);
    // Sorted by last, descending: SPY at 512.3, then QQQ at 438.12, then AAPL at 189.95.
    watchlist.getTableState().setSortColumn(WatchlistColumnType.LAST);
    watchlist.getTableState().setSortAscending(false);
    watchlist.getTableState().setSelectedWatchlist(tech);
    // Attached after the selection, so only changes to the filtered rows from here on are printed.
    watchlist.getFilteredQuotes().addSimpleArrayListener(rows -> System.out.println("watchlist " + watchlist.getSelectedWatchlist() + ": "
        + rows.stream().map(q -> q.getSecurity() + " " + q.getLast()).collect(Collectors.joining(", "))));

    // One page of the individual account's order chains.
    OrderChainService orderChainService = new OrderChainService(runLoop);
    // Both chains belong to the individual account. The SPY chain from three days ago has a
    // realized -42.5 and no open legs; the AAPL chain from yesterday holds the 20 long shares that
    // match the stock position.
    orderChainService.addOrderChains(List.of(
        new OrderChain("5WT00001", quotes.get(1).getSecurity(), DateHelper.now().addDay(-3).toDate(), -42.5, new OpenPositionsNode(List.of())),
        new OrderChain("5WT00001", quotes.get(0).getSecurity(), DateHelper.now().addDay(-1).toDate(), 0,
            new OpenPositionsNode(List.of(new OpenPositionsEntry(quotes.get(0).getSecurity(), Quantity.from(20), PositionType.LONG))))));
    SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
    OrderChainsPaginationManager orderChains = new OrderChainsPaginationManager(new OrderChainsTableState(), orderChainService,
        selectedAccounts, runLoop, new DoughLoggerFactory(), (rs, page) -> System.out.println("order chains: " + page.getItems()), (rs, page) -> { });
    orderChains.descriptionProperty().addSimpleListener(description -> System.out.println("order chains: " + description));
    // Added after the pagination manager and its listener exist, so including the account is what
    // makes the chains load for it.
    selectedAccounts.getIncludedAccounts().add(individual);

    // The included accounts' positions and working orders in the selected underlying.
    SelectedSecurityManager selectedSecurity = new SelectedSecurityManager();
    UnderlyingOrderStatusesManager orderStatuses = new UnderlyingOrderStatusesManager(selectedAccounts);
    // The position map, order statuses and selected accounts passed here are the same objects used
    // by the order chains and the bond ticket, so all of them see the same included accounts.
    UnifiedAccountsManager unifiedAccounts = new UnifiedAccountsManager(selectedAccounts, selectedSecurity,
        UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orderStatuses).get(), orderStatuses,
        new BrokerageAlertManager(), new AppSession(), session, runLoop);
    // Selecting the call makes AAPL the selected underlying. The line below prints right away,
    // before the loop runs, and only the positions added so far exist: the long AAPL call is added
    // further down.
    selectedSecurity.setSelectedSecurity(aaplCall);
    System.out.println("unified accounts: " + selectedSecurity.getSelectedUnderlyingSecurity() + " positions " + unifiedAccounts.getValidPositionEntries()
        .stream().map(entry -> entry.getAccount() + " " + entry.getQuantity() + " " + entry.getSecurity()).collect(Collectors.joining(", ")));

    // The bond list, fetched from the stand-in, with a ticket on the included accounts' bond positions.
    BondDetailsService bondDetailsService = new BondDetailsService(runLoop);
    bondDetailsService.addBondDetails(List.of(
        new BondDetails(new Security("912828ZT0", AssetType.BOND, "T 0.25 05/31/25"), "Treasury Note", "US Treasury 0.25% 05/31/2025", DateHelper.withDateTime(2025, 5, 31, 0, 0).toDate()),
        new BondDetails(new Security("912810TM0", AssetType.BOND, "T 4 11/15/52"), "Treasury Bond", "US Treasury 4% 11/15/2052", DateHelper.withDateTime(2052, 11, 15, 0, 0).toDate())));
    // The bond trading state gets its own position map built from the same selected accounts and
    // order statuses, plus the unified accounts manager above, for the included accounts' bond
    // positions.
    BondTradingManager bonds = BondTradingManager_Factory.create(() -> runLoop, () -> bondDetailsService, BondTableState_Factory.create(),
        BondPaginatedColumnsManager_Factory.create(() -> runLoop, BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new),
        BondTradingState_Factory.create(OrderEntryLegQuantityStepHelperFactory_Impl.create(OrderEntryLegQuantityStepHelper_Factory.create(OrderEntryLegHelper::new)),
            UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orderStatuses), () -> unifiedAccounts)).get();
    // The listener reads rows.get(0), so it assumes at least one bond row; an empty list would
    // throw IndexOutOfBoundsException.
    bonds.getSortedEntries().addSimpleArrayListener(rows -> System.out.printf("bonds: %d, first %s %s close %.2f%n", rows.size(),
        rows.get(0).getSecurity(), rows.get(0).getDetails().getDescription(), rows.get(0).getCloseQuote().getPrice()));

    // Curve analysis of the individual account's AAPL shares and a call bought at 9.50, 45 days out: the
    // theoretical and at-expiration profit or loss, and the zone of profit at expiration.
    Security aaplLongCall = TwSymbolUtil.INSTANCE.parse("AAPL  " + new SimpleDateFormat("yyMMdd").format(DateHelper.now().addDay(45).toDate()) + "C00190000");
    OptionQuote longCallQuote = new OptionQuote(aaplLongCall);
    // The quote carries only an implied volatility of 28 percent.
    longCallQuote.setImpliedVolatility(Percent.fromPercent(28));
    quoteService.putQuote(longCallQuote);
    // Adds the call as a one-contract long position at 9.5 in the individual account, next to the
    // 20 AAPL shares bought at 180.
    individual.getPosition().getOptions().add(new PositionEntry(individual, aaplLongCall, Quantity.ONE, PositionType.LONG, 9.5));
    OrderEntryManager curveTicket = new OrderEntryManager();
    StructureChangedTracker curveStructure = new StructureChangedTracker(runLoop, curveTicket);
    OrderEntryLoadingState curveLoading = new OrderEntryLoadingState(quoteService);
    // The curve's loading state is pointed at AAPL as the underlying, so its market tracker
    // follows the share quote alongside the option legs.
    curveLoading.setUnderlyingSecurity(quotes.get(0).getSecurity());
    MarketChangedTracker curveMarket = new MarketChangedTracker(quoteService, curveLoading, curveStructure);
    OrderEntryOptionChainState curveChain = new OrderEntryOptionChainState();
    // An empty option chain is selected.
    curveChain.setSelectedOptionChain(List.of());
    CurveAnalysisState curveState = CurveAnalysisState_Factory.newInstance();
    // Each order leg on the curve ticket becomes a CurveAnalysisOrderLegEntry that reads its quote
    // from the shared quote service.
    CurveAnalysisSecurityEntriesState curveEntries = CurveAnalysisSecurityEntriesState_Factory.create(() -> runLoop, () -> curveState,
        () -> unifiedAccounts, () -> curveTicket, () -> curveStructure, () -> leg -> new CurveAnalysisOrderLegEntry(quoteService, leg)).get();
    CurveAnalysisStatistics curveStatistics = new CurveAnalysisStatistics(runLoop, curveState, curveEntries);
    CurveTicksState curveTicks = new CurveTicksState();
    CurveGutterState curveGutter = new CurveGutterState();
    CurveVisibleState curveVisible = new CurveVisibleState();
    CurveDistributionState curveDistribution = new CurveDistributionState();
    // The curve manager gets its own pricing state on the curve ticket, separate from the call
    // ticket's pricing above.
    CurveAnalysisManager curveManager = new CurveAnalysisManager(runLoop, curveDistribution, curveLoading, new OrderEntryPricingState(runLoop, curveTicket, curveStructure, curveMarket, quoteService),
        curveMarket, curveStructure, curveEntries, quoteService, curveChain, curveStatistics, curveTicket, curveState, curveTicks, curveVisible,
        new CurveAnalysisScaleYUpdater(), CurveAnalysisOptionExpiredHelper::new);
    curveManager.loadAndBindToPreference(new CurveAnalysisPreferences(new BaseNestedPreference(null)));
    CurveAnalysisGraphicsState curveGraphics = CurveAnalysisGraphicsState_Factory.create(() -> runLoop, () -> curveState, () -> curveEntries,
        () -> curveStatistics, () -> curveTicks, () -> curveGutter, () -> curveDistribution, () -> curveVisible).get();
    // Five strikes 10 apart, from 170 to 210. Five columns at the width of 60 set next add up to
    // 300, the viewport length set below.
    curveTicks.setRulerRange(new StrikeRulerRange(170, 180, 190, 200, 210));
    curveVisible.setColumnWidth(60);
    curveGutter.setPositionOffsetLength(0);
    curveGutter.setViewportLength(300);
    curveGraphics.setHeight(200);
    // Zones are computed for the at-expiration curve, which is the result the deferred task reads.
    curveState.setZoneMode(CurveAnalysisZoneMode.AT_EXP);
    curveState.setShowAnalysis(true);
    // Delayed 1000 so the curve entries, statistics and graphics have been computed on the loop
    // before they are read.
    runLoop.later(() -> {
      // Prices on either side of the 190 strike. At expiration the call is worth max(0, price −
      // 190) less the 9.50 paid, per share: −9.50 at 180 and 5.50 at 205. The shares bought at 180
      // add 0 and 25 per share at those prices.
      for (double price : new double[] {180, 205}) {
        System.out.printf("curve analysis: AAPL at %.2f, theo P/L %.2f, at expiration %.2f%n", price,
            curveState.getTheoProfitLossEquation().apply(price), curveGraphics.getAtExpProfitLossResult().graphResult.equation.apply(price));
      }
      List<CurveAnalysisZone> zones = curveGraphics.createZones(curveGraphics.getAtExpProfitLossResult());
      // The last zone is read as the profit zone; zones.size() - 1 assumes createZones returned at
      // least one zone.
      CurveAnalysisZone profit = zones.get(zones.size() - 1);
      // probability is printed times 100, with one decimal.
      System.out.printf("curve analysis: %s zone from %.2f to %.2f, %.1f%% likely%n", profit.effect, profit.startPrice, profit.endPrice, profit.probability * 100);
    }, 1000);

    // The position table of the included accounts, every underlying expanded, with its totals.
    AccountStatisticsUpdateManager accountStatistics = new AccountStatisticsUpdateManager(quoteService, selectedAccounts, session);
    PositionTableSorterCustomPositionGroups customGroups = PositionTableSorterCustomPositionGroups_Factory.create(CustomPositionGroupManager::new).get();
    PositionTableSorterOrderChains orderChainGroups = new PositionTableSorterOrderChains(orderChainService, selectedAccounts);
    PositionPaginatedColumnsManager positionColumns = new PositionPaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), new BouleColumnTextBundleFactory());
    // A fresh position map is built from the same selected accounts and order statuses, and the
    // working-order statuses manager wraps the shared order statuses on the loop.
    PositionManager positions = new PositionManager(UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orderStatuses).get(),
        new UnderlyingWorkingOrderStatusesManager(orderStatuses, runLoop), runLoop, session, () -> orderChainGroups, () -> customGroups,
        new PositionTableState(), () -> positionColumns, bondDetailsService, accountStatistics, new BouleColumnTextBundleFactory(),
        PositionTableRowManager::new, SelectedPositionsManager_Factory.create(StrategyPlayDetectionService::new).get(),
        PositionTableSorterCategoryGroupsFactory_Impl.create(PositionTableSorterCategoryGroups_Factory.create(() -> accountStatistics, () -> runLoop,
            () -> PositionTableCategoryRowManager::new)).get(), quoteService);
    // Header rows are printed with a leading "+", and a row without a position entry is printed
    // without a quantity.
    positions.getSortedEntries().addSimpleArrayListener(rows -> System.out.println("positions: " + rows.stream()
        .map(row -> (row.isHeader() ? "+" : "") + row.getSecurity() + (null == row.getPositionEntry() ? "" : " " + DataFormatUtil.quantity(row.getPositionEntry())))
        .collect(Collectors.joining(", "))));
    // The P/L open is read from the totals row's statistics each time the position count changes,
    // so it is printed alongside each new count.
    positions.getTotalsRowEntry().positionCountProperty().addSimpleListener(count -> System.out.println("positions totals: " + count
        + " positions, P/L open " + CostFormatUtil.Field.gain.format(positions.getTotalsRowEntry().getStatistics().getGain(), "")));
    // Delayed 100 so the table has been built on the loop before every underlying is expanded.
    runLoop.later(positions::toggleExpandUnderlyings, 100);

    // The first page of the current account's transactions of today, with their totals.
    Transaction deposit = new Transaction(new Date(), null);
    deposit.setTransactionTypeRaw("Money Movement");
    deposit.setValueWithoutFees(Cost.of(5000, CostEffect.CREDIT));
    Transaction purchase = new Transaction(new Date(), quotes.get(0).getSecurity());
    purchase.setTransactionTypeRaw("Trade");
    // The 3600 debit matches the AAPL position above: 20 shares at 180.
    purchase.setValueWithoutFees(Cost.of(3600, CostEffect.DEBIT));
    TransactionService transactionService = new TransactionService(runLoop);
    transactionService.addTransactions(individual, List.of(deposit, purchase));
    // The same session supplies both session arguments, and each column manager supplier call
    // builds a new TransactionPaginatedColumnsManager.
    TransactionManager transactions = TransactionManager_Factory.create(() -> transactionService, () -> new AsyncTaskService(runLoop),
        () -> session, SelectedTransactionsManager::new, DoughLoggerFactory::new,
        () -> new TransactionPaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), new BouleColumnTextBundleFactory()), () -> session, BouleColumnTextBundleFactory::new).get();
    transactions.getTotalsTransaction().descriptionProperty().addSimpleListener(description -> System.out.println("transactions: "
        + description + ", value " + UiTransaction.VALUE_WITHOUT_FEES.format(transactions.getTotalsTransaction())));

    // The market clock starts and the status manager is scheduled just before the loop runs, so
    // their first updates come from inside runFor.
    marketTime.start();
    accountOpening.schedule();
    // Runs the loop for 2500. The delays queued above (0, 100 and 1000) all fall within it, so
    // each deferred task runs before main ends.
    runLoop.runFor(2500);

    // The clock is paused, and then both scheduled managers are torn down, so no further callbacks
    // are scheduled once main returns.
    marketTime.pause();
    accountOpening.tearDown();
    marketTime.tearDown();
  }
}
