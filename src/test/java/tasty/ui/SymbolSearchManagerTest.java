/*
 * Tests a symbol search manager against a search service holding three stocks, with a run loop
 * that reads the manually advanced clock in `now`. Each test moves the clock forward and then
 * calls `runDueTasks`, so debounced searches run only when the test lets them. The tests cover
 * which input gets searched after the debounce, which answers are dropped, the capped
 * recent-search list, and the position watchlist of the current account.
 */
package tasty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dough.model.SymbolSearchResult;
import com.dough.model.SymbolSearchResults;
import com.dough.net.AppSession;
import com.dough.preference.ui.CommonAppsPreferences;
import com.dough.service.QuoteService;
import com.dough.service.SymbolSearchService;
import com.dough.trade.model.Account;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.TradeSession;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;

class SymbolSearchManagerTest {
  /**
   * Shared clock in milliseconds: the run loop reads this instead of wall time, so a scheduled
   * task runs only after the test adds enough time here and then calls runDueTasks.
   */
  private final AtomicLong now = new AtomicLong(0);
  private final RunLoop runLoop = new RunLoop(now::get);
  private final AppSession appSession = new AppSession();
  private final TradeSession tradeSession = new TradeSession();
  private final SymbolSearchService searchService = new SymbolSearchService(runLoop);
  private final QuoteService quoteService = new QuoteService();
  private final SymbolSearchManager manager;

  SymbolSearchManagerTest() {
    appSession.setAppPreferences(new CommonAppsPreferences());
    // The queries below are matched against these three securities: input "a" yields the two whose
    // symbols begin with A, in this order.
    searchService.addSecurities(List.of(new Security("AAPL", AssetType.STOCK, "Apple Inc"),
        new Security("AMZN", AssetType.STOCK, "Amazon.com Inc"), new Security("MSFT", AssetType.STOCK, "Microsoft Corp")));
    manager = new SymbolSearchManager(appSession, tradeSession, searchService, runLoop, quoteService);
  }

  /**
   * Symbols of the rows the manager shows now, in display order, so assertions can check both
   * content and order.
   */
  private List<String> shown() {
    return manager.getSymbolSearchResults().stream().map(SymbolSearchResult::getSymbol).collect(Collectors.toList());
  }

  @Test
  void searchesTheLastInputAfterTheDebounceAndBlankInputShowsRecentSearches() {
    List<Boolean> loading = new ArrayList<>();
    // Records the loading flag on each change, so the final list shows how many searches actually
    // started and finished.
    manager.addObserver(SymbolSearchManager.Property.isSearchResultsLoading, event -> loading.add(manager.isSearchResultsLoading()));
    // Puts one entry into recent searches; the blank input at the end of the test must show it.
    manager.submit("spy");
    manager.search("m");
    // Only 30 ms pass, less than the wait, so "m" is never searched: the "a" typed next restarts
    // the timer.
    now.addAndGet(30);
    runLoop.runDueTasks();
    WrappedRequestState<SymbolSearchResults> state = manager.search("a");
    // 49 ms after "a" its wait is one short, so the state is not loaded; the single extra
    // millisecond below makes it due at 50 ms.
    now.addAndGet(49);
    runLoop.runDueTasks();
    assertFalse(state.isLoaded());
    now.addAndGet(1);
    runLoop.runDueTasks();
    // Exactly one start and one finish are seen, which proves the replaced "m" input never started
    // a request.
    assertEquals(List.of(true, false), loading);
    assertEquals(List.of("AAPL", "AMZN"), shown());
    assertEquals(List.of("AAPL", "AMZN"), state.getValue().stream().map(SymbolSearchResult::getSymbol).collect(Collectors.toList()));

    // Blank or whitespace input is answered at once with recent searches: no time passes and no
    // tasks run before the assertion, and the submitted "spy" shows upper-cased.
    manager.search(" ");
    assertEquals(List.of("SPY"), shown());
  }

  @Test
  void anAnswerOutWhenNewInputOrASubmitArrivesIsDropped() {
    List<WrappedRequestState<SymbolSearchResults>> states = new ArrayList<>();
    manager.search("a");
    // Schedules the new input for the same moment the 50 ms debounce of "a" falls due, so both
    // happen in one runDueTasks call.
    runLoop.later(() -> states.add(manager.search("m")), 50);
    now.addAndGet(50);
    runLoop.runDueTasks();
    // Nothing is shown: the answer for "a" is dropped because new input arrived, and the "m"
    // search has only just begun its own 50 ms wait.
    assertEquals(List.of(), shown());
    assertFalse(states.get(0).isLoaded());

    // Submits just as the "m" search would fall due; the submit wins, recent searches are shown
    // and the loading flag ends false.
    runLoop.later(() -> manager.submit("spy"), 50);
    now.addAndGet(50);
    runLoop.runDueTasks();
    assertEquals(List.of("SPY"), shown());
    assertFalse(manager.isSearchResultsLoading());
  }

  @Test
  void submitRecordsTheParsedSecurityFirstAmongAtMostTenRecentSearches() {
    // Twelve submits, SYM0 to SYM11, overflow the ten-entry cap, so SYM0 and SYM1 fall off.
    for (int i = 0; i < 12; i++) {
      manager.submit("sym" + i);
    }
    Quote quote = new Quote(new Security("SYM3", AssetType.STOCK, null));
    quote.setDescription("Symbol Three");
    // The quote is stored before the resubmit so the recorded entry can take its description from
    // the quote service.
    quoteService.putQuote(quote);
    // Submits a symbol already in the list; it must move to the front rather than appear twice.
    Security submitted = manager.submit("sym3");

    assertEquals(new Security("SYM3", AssetType.STOCK, null), submitted);
    // Trace: before the resubmit the list is SYM11 down to SYM2 (ten entries); SYM3 is lifted to
    // the front and the rest keep their order, still ten in all.
    assertEquals(List.of("SYM3", "SYM11", "SYM10", "SYM9", "SYM8", "SYM7", "SYM6", "SYM5", "SYM4", "SYM2"), shown());
    assertEquals("Symbol Three", manager.getSymbolSearchResults().get(0).getDescription());
  }

  @Test
  void positionWatchlistListsTheCurrentAccountsUnderlyings() {
    Account account = new Account("5WT00001", new Date(0));
    account.getUnderlyingPositionsMap().add(new UnderlyingPositionEntries(new Security("/ES", AssetType.FUTURES, "E-mini S&P")));
    account.getUnderlyingPositionsMap().add(new UnderlyingPositionEntries(new Security("IBM", AssetType.STOCK, "IBM")));
    tradeSession.setCurrentAccount(account);

    // A pending search is started first to check that the position watchlist still wins once that
    // search's delay has passed.
    manager.search("a");
    manager.setResultsToPositionWatchlist();
    now.addAndGet(100);
    runLoop.runDueTasks();

    // Compared as sets, because only membership of the account's underlyings is checked, not their
    // order.
    assertEquals(Set.of("/ES", "IBM"), Set.copyOf(shown()));
  }
}
