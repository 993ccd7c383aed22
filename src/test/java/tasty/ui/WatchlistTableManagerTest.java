/*
 * Tests the watchlist table manager: which quotes of the selected watchlist pass the filters,
 * their sort order, timed refresh, CSV export and teardown. All work is scheduled on a run loop
 * that reads the test clock `now`. The manager gets its columns through a supplier, its watchlists
 * through a NestedWatchlistsManager and its quotes from the shared quote service, which the helper
 * `stock` fills. Filter settings are changed through the table state, and `advance` lets the
 * scheduled updates run before each assertion.
 */
package tasty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dough.model.Watchlist;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.service.QuoteService;
import com.dough.service.WatchlistService;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.stock.Earnings;
import com.dough.trade.util.ExpirationDateFormat;
import com.dough.tw.model.TwUser;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.NestedWatchlistsManager;
import com.dough.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.WatchlistColumnType;

class WatchlistTableManagerTest {
  /**
   * Test clock in milliseconds, read by the run loop and moved only by advance.
   */
  private final AtomicLong now = new AtomicLong(0);
  private final RunLoop runLoop = new RunLoop(now::get);
  private final QuoteService quoteService = new QuoteService();
  private final WatchlistService watchlistService = new WatchlistService(runLoop);
  private final AppTwSession session = new AppTwSession();
  private final WatchlistTableManager manager;
  /**
   * Securities in the order they were added; watchlists and subLists below take slices of it.
   */
  private final List<Security> securities = new ArrayList<>();

  WatchlistTableManagerTest() {
    // The user name set here becomes part of the CSV export filename.
    session.setTwUser(new TwUser("jdoe"));
    // Four stocks with different last price, IV rank, liquidity rating, days to earnings and
    // dividend yield, so that each filter removes a different one: the third stock has a negative
    // IV rank, and the last two have no earnings date.
    stock("AAPL", 190, 40, 4, 10, 0.5);
    stock("IBM", 170, 70, 3, 200, 4);
    stock("SPY", 510, -5, 4, -1, 1.3);
    stock("XYZ", 12, 20, 1, -1, 0);
    // "Tech" holds all four stocks; the second list holds only the first.
    watchlistService.addWatchlists(List.of(new Watchlist("Tech", securities),
        new Watchlist("#!?readonly?!# - Positions", securities.subList(0, 1))));
    BouleColumnTextBundleFactory titles = new BouleColumnTextBundleFactory();
    WatchlistPaginatedColumnsManager columns = new WatchlistPaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), titles);
    manager = new WatchlistTableManager(runLoop, quoteService, () -> columns, new NestedWatchlistsManager(watchlistService),
        titles, session);
  }

  /** A stock quote; earningsInDays below 0 means no earnings date. */
  private void stock(String symbol, double last, double ivRank, int liquidity, int earningsInDays, double dividendYield) {
    Security security = new Security(symbol, AssetType.STOCK, symbol + " Corp");
    StockQuote quote = new StockQuote(security);
    quote.setLast(last);
    quote.setDescription(symbol + " Corp");
    quote.setIvRank(Percent.fromPercent(ivRank));
    quote.setLiquidityRating(liquidity);
    quote.setDividendYield(Percent.fromPercent(dividendYield));
    // A negative day count leaves the quote without earnings, which the earnings-window test
    // depends on.
    if (earningsInDays >= 0) {
      quote.setEarnings(new Earnings(DateHelper.now().addDay(earningsInDays).toDate(), null));
    }
    quoteService.putQuote(quote);
    securities.add(security);
  }

  /**
   * Steps 10 ms at a time and runs due tasks after each step, so chained tasks each run near their
   * own due time as if time passed continuously; advance(500) takes 50 steps.
   */
  private void advance(long ms) {
    for (long i = 0; i < ms; i += 10) {
      now.addAndGet(10);
      runLoop.runDueTasks();
    }
  }

  private List<String> shown() {
    return manager.getFilteredQuotes().stream().map(q -> q.getSecurity().getSymbol()).collect(Collectors.toList());
  }

  @Test
  void loadsTheStoredWatchlistFiltersSortsAndRefreshesOnItsInterval() {
    WatchlistPreferences preferences = WatchlistPreferences.createForMain(new BaseNestedPreference(null), "watchlist");
    preferences.lastWatchlistName.setValue("Tech");
    // With the IV rank maximum at 50, the second stock (rank 70) is filtered out.
    preferences.ivRankMax.setValue(Percent.fromPercent(50));
    manager.loadAndSaveToPreference(preferences);
    manager.getTableState().setSortColumn(WatchlistColumnType.LAST);
    manager.getTableState().setSortAscending(false);
    // Sorted by last price, descending: 510, 190, 12, so the third, first and fourth stocks show
    // in that order.
    advance(500);
    assertEquals(List.of("SPY", "AAPL", "XYZ"), shown());

    manager.getTableState().autoRefreshEnabledProperty().setValue(true);
    advance(500);
    // Raises the first stock's IV rank above the 50 maximum directly on the stored quote; only a
    // refresh can notice this.
    quoteService.peek(securities.get(0)).setIvRank(Percent.fromPercent(90));
    advance(1500);
    // The first stock is gone within 2000 ms of turning auto-refresh on, so the refresh re-applied
    // the filters to the changed quote.
    assertEquals(List.of("SPY", "XYZ"), shown());
    assertEquals("Tech", manager.getSelectedWatchlist().getName());
  }

  @Test
  void earningsWindowKeepsOrDropsTheStocksReportingInIt() {
    WatchlistTableState state = manager.getTableState();
    state.setSelectedWatchlist(new Watchlist("Tech", securities));
    state.showOnlyEarningsProperty().setValue(true);
    // Window of 5 to 30 days: only the first stock, reporting in 10 days, falls inside; the second
    // reports in 200 days and the other two have no date.
    state.earningsLowerDaysProperty().set(5);
    state.earningsUpperDaysProperty().set(30);
    advance(500);
    assertEquals(List.of("AAPL"), shown());

    // With the range not inclusive, the filter keeps the opposite set, including the stocks that
    // have no earnings date.
    state.earningsInclusiveRangeProperty().setValue(false);
    advance(500);
    assertEquals(List.of("IBM", "SPY", "XYZ"), shown());
  }

  @Test
  void ivRankOutsideTheRangeLiquidityAndDividendsFilter() {
    WatchlistTableState state = manager.getTableState();
    state.setSelectedWatchlist(new Watchlist("Tech", securities));
    // Excluding negative IV rank drops the third stock (rank -5), and excluding liquidity rating 3
    // drops the second.
    state.ivRankLessThanZeroProperty().setValue(false);
    state.includeLiquidityRatingProperty(3).setValue(false);
    advance(500);
    assertEquals(List.of("AAPL", "XYZ"), shown());

    // Requiring dividends drops the fourth stock, whose yield is 0, and keeps the first (0.5).
    state.showOnlyDividendsProperty().setValue(true);
    advance(500);
    assertEquals(List.of("AAPL"), shown());
  }

  @Test
  void aWatchlistWithNoRowPassingTheFiltersShowsNone() {
    manager.getTableState().showOnlyDividendsProperty().setValue(true);
    // The only security here has a 0 yield, so the dividend filter leaves no rows and the table
    // must come back empty.
    manager.getTableState().setSelectedWatchlist(new Watchlist("#!?readonly?!# - Growth", securities.subList(3, 4)));
    advance(500);
    assertEquals(List.of(), shown());
  }

  @Test
  void exportsATitleRowAndOneRowAQuote() {
    manager.getTableState().setSelectedWatchlist(new Watchlist("Tech", securities.subList(0, 2)));
    advance(500);
    List<List<String>> rows = new ArrayList<>();
    // The title row starts with "Symbol" followed by the titles of the requested columns; each
    // quote then gives one row, with last price to two decimals.
    manager.exportToCsv(rows::add, List.of(WatchlistColumnType.LAST, WatchlistColumnType.DESCRIPTION));

    assertEquals(List.of(List.of("Symbol", "Last", "Description"), List.of("AAPL", "190.00", "AAPL Corp"),
        List.of("IBM", "170.00", "IBM Corp")), rows);
    // The filename joins a fixed prefix, the session user's name, the watchlist name and today's
    // date, then adds the csv extension.
    assertEquals("brokerapp_watchlist_jdoe_Tech_" + ExpirationDateFormat.YYYYMMDD_DASHED.format(new Date()) + ".csv",
        manager.createCsvExportFilename());
  }

  @Test
  void tearDownStopsTheAutoRefresh() {
    manager.getTableState().autoRefreshEnabledProperty().setValue(true);
    advance(500);
    manager.tearDown();
    now.addAndGet(2000);
    // runDueTasks returns how many tasks ran; zero after 2000 ms shows teardown left no refresh
    // scheduled.
    assertEquals(0, runLoop.runDueTasks());
  }

  @Test
  void aPersonalSelectionMadeWhileTheListsLoadIsKept() {
    // A separate run loop for the watchlist service, so loading the lists finishes only when the
    // test runs this loop explicitly.
    RunLoop serviceLoop = new RunLoop(now::get);
    WatchlistService slowService = new WatchlistService(serviceLoop);
    Watchlist mine = new Watchlist("Mine", securities);
    slowService.addWatchlists(List.of(mine, new Watchlist("#!?readonly?!# - Positions", securities.subList(0, 1))));
    NestedWatchlistsManager watchlists = new NestedWatchlistsManager(slowService);
    WatchlistTableManager table = new WatchlistTableManager(runLoop, quoteService, () -> null, watchlists,
        new BouleColumnTextBundleFactory(), session);
    // The selection is made before the lists have loaded, which is the case under test.
    table.getTableState().setSelectedWatchlist(mine);
    watchlists.getPersonalWatchlists().add(mine);
    advance(500);
    // Completes the list loading between two rounds of manager work, so any reselection on load
    // would happen in the second advance.
    serviceLoop.runDueTasks();
    advance(500);
    assertEquals("Mine", table.getSelectedWatchlist().getName());
  }
}
