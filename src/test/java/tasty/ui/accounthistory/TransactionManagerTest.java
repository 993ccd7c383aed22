/*
 * Tests the transaction manager. It queries a transaction service by the filter state, after a 200
 * ms debounce and in pages of 50, newest first. It keeps a totals row for the selection or else
 * for all loaded rows, and it exports rows to CSV. The manager is built through its generated
 * factory. Its services and session come from suppliers, and all its work is scheduled on the test
 * run loop. Tests that need a loaded list call start(), which builds the manager and then lets the
 * first query run.
 */
package tasty.ui.accounthistory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.Transaction;
import com.dough.trade.model.TransactionFilter;
import com.dough.trade.service.TransactionService;
import com.dough.tw.net.AppTwSession;
import com.dough.util.AsyncTaskService;
import com.dough.util.DateFormatter;
import com.dough.util.DateHelper;
import com.dough.util.DoughLoggerFactory;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.boule.UiTransaction;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;

class TransactionManagerTest {
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final AppTwSession session = new AppTwSession();
  private final TransactionService service = new TransactionService(runLoop);
  private final SelectedTransactionsManager selected = new SelectedTransactionsManager();
  private final Account account = new Account("5WA1", null);
  private final Account other = new Account("5WA2", null);
  private final Security aapl = new Security("AAPL", AssetType.STOCK, "Apple");
  private final Security aaplCall = new Security("AAPL  250117C00200000", AssetType.OPTION, "AAPL call", aapl, "AAPL",
      DateHelper.withDateTime(2025, 1, 17, 16, 0).toDate(), 200, OptionType.CALL);
  /**
   * Start of the current day; transactions are placed by minute offsets from it, so a negative
   * offset falls on the previous day.
   */
  private final Date today = DateHelper.now().setToStartOfDay().toDate();
  private TransactionManager manager;

  TransactionManagerTest() {
    session.getAccounts().addAll(List.of(account, other));
    session.setCurrentAccount(account);
  }

  private void start() {
    build();
    settle();
  }

  /**
   * Builds the manager without letting time pass, so a test can check what happens just before the
   * debounce ends.
   */
  private void build() {
    manager = TransactionManager_Factory.create(() -> service, () -> new AsyncTaskService(runLoop), () -> session,
        () -> selected, DoughLoggerFactory::new,
        () -> new TransactionPaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), new BouleColumnTextBundleFactory()),
        () -> session, BouleColumnTextBundleFactory::new).get();
  }

  /**
   * 200 ms is the debounce: the query runs at 200 ms and not at 199 ms, as the first test checks.
   */
  private void settle() {
    now.addAndGet(200);
    runLoop.runDueTasks();
  }

  /**
   * The sign picks the effect: negative amounts are debits and the rest, zero included, credits.
   */
  private static Cost cost(double signed) {
    return Cost.of(signed, signed < 0 ? CostEffect.DEBIT : CostEffect.CREDIT);
  }

  private Transaction transaction(int minute, Security security, String type, double value, double commission, double fees) {
    Transaction transaction = new Transaction(new Date(today.getTime() + minute * 60_000L), security);
    transaction.setTransactionTypeRaw(type);
    transaction.setValueWithoutFees(cost(value));
    // A zero commission is stored as null; the export then shows an empty commission cell.
    transaction.setCommission(0 == commission ? null : cost(commission));
    transaction.setTransactionFees(cost(fees));
    return transaction;
  }

  private List<Transaction> trades(int count) {
    List<Transaction> trades = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // Each trade is a 10.00 debit with a 1.00 fee, one minute apart, so minute 59 is the newest.
      trades.add(transaction(i, aapl, "Trade", -10, 0, -1));
    }
    return trades;
  }

  @Test
  void theFilterQueriesAfterTheDebounceAndNextPagesAppend() {
    List<Transaction> trades = trades(60);
    service.addTransactions(account, trades);
    build();
    now.addAndGet(199);
    runLoop.runDueTasks();
    assertEquals(0, manager.getTransactions().size());

    now.addAndGet(1);
    runLoop.runDueTasks();
    // The first page holds 50 rows, newest first, so the trade at minute 59 comes first.
    assertEquals(50, manager.getTransactions().size());
    assertSame(trades.get(59), manager.getTransactions().get(0));
    assertEquals("50 transactions", manager.getTotalsTransaction().getDescription());

    manager.loadNextPage();
    runLoop.runDueTasks();
    // The second page appends the remaining 10; the totals now cover 60 rows of -10.00 each, which
    // gives -600.00.
    assertEquals(60, manager.getTransactions().size());
    assertEquals("-600.00", UiTransaction.VALUE_WITHOUT_FEES.format(manager.getTotalsTransaction()));
    assertEquals("60 transactions", manager.getTotalsTransaction().getDescription());

    manager.getTransactionFilterState().setTransactionFilter(TransactionFilter.MONEY_MOVEMENT);
    settle();
    // No money movement is stored, so the new filter gives an empty list.
    assertEquals(List.of(), manager.getTransactions());
  }

  @Test
  void eachFilterValueNarrowsTheQuery() {
    Transaction stock = transaction(1, aapl, "Trade", -100, -1, -0.1);
    Transaction option = transaction(2, aaplCall, "Trade", -200, -1, -0.1);
    Transaction spy = transaction(3, new Security("SPY", AssetType.STOCK, "SPY"), "Trade", 300, -1, -0.1);
    Transaction deposit = transaction(4, null, "Money Movement", 1000, 0, 0);
    // Sixty minutes before the start of today falls on the previous day, outside the default range
    // of today.
    Transaction yesterday = transaction(-60, aapl, "Trade", -50, -1, -0.1);
    Transaction otherAccounts = transaction(5, aapl, "Trade", -70, -1, -0.1);
    service.addTransactions(account, List.of(stock, option, spy, deposit, yesterday));
    service.addTransactions(other, List.of(otherAccounts));
    start();
    // The default query covers today in the current account only, newest first, so the
    // previous-day and other-account rows are missing.
    assertEquals(List.of(deposit, spy, option, stock), manager.getTransactions());

    TransactionFilterState filter = manager.getTransactionFilterState();
    // A stock filter also matches options on that stock, but not the other stock's trade or the
    // deposit.
    filter.setSecurity(aapl);
    settle();
    assertEquals(List.of(option, stock), manager.getTransactions());
    filter.setAssetType(AssetType.OPTION);
    settle();
    assertEquals(List.of(option), manager.getTransactions());
    filter.setSecurity(null);
    filter.setAssetType(null);
    filter.setTransactionFilter(TransactionFilter.MONEY_MOVEMENT);
    settle();
    assertEquals(List.of(deposit), manager.getTransactions());
    filter.setTransactionFilter(TransactionFilter.ANY);
    // A range from the start of the previous day to one millisecond before today holds only the
    // previous-day trade.
    filter.setStartDate(new Date(today.getTime() - 86_400_000L));
    filter.setEndDate(new Date(today.getTime() - 1));
    settle();
    assertEquals(List.of(yesterday), manager.getTransactions());
    filter.setEndDate(DateHelper.now().setToEndOfDay().toDate());
    // Changing the session's current account triggers a new query for that account.
    session.setCurrentAccount(other);
    settle();
    assertEquals(List.of(otherAccounts), manager.getTransactions());
  }

  @Test
  void anOptionFilterMatchesThatOptionOnly() {
    Transaction stock = transaction(1, aapl, "Trade", -100, -1, -0.1);
    Transaction option = transaction(2, aaplCall, "Trade", -200, -1, -0.1);
    service.addTransactions(account, List.of(stock, option));
    start();
    // Filtering by the option itself leaves out the trade in its underlying stock.
    manager.getTransactionFilterState().setSecurity(aaplCall);
    settle();
    assertEquals(List.of(option), manager.getTransactions());
  }

  @Test
  void refreshIfLiveReloadsOnlyTheFirstPageAndTheLastPageHasNoNext() {
    service.addTransactions(account, trades(1));
    start();
    service.addTransactions(account, trades(59));
    // Refreshing reloads only the first page, so 50 of the 60 stored rows are shown, not all of
    // them.
    manager.refreshIfLive();
    runLoop.runDueTasks();
    assertEquals(50, manager.getTransactions().size());

    manager.loadNextPage();
    runLoop.runDueTasks();
    // After the last page loads, asking for another page returns an error state.
    assertTrue(manager.loadNextPage().isError());
    service.addTransactions(account, trades(1));
    manager.refreshIfLive();
    runLoop.runDueTasks();
    // With 61 trades stored, the refresh leaves 60 rows, so it does not reload the whole history.
    assertEquals(60, manager.getTransactions().size());
  }

  @Test
  void totalsCoverTheSelectionOrElseAllLoadedRows() {
    Transaction buy = transaction(1, aapl, "Trade", -1000, -1, -0.5);
    Transaction sell = transaction(2, aapl, "Trade", 400, -1, -0.25);
    Transaction deposit = transaction(3, null, "Money Movement", 500, 0, 0);
    service.addTransactions(account, List.of(buy, sell, deposit));
    start();
    Transaction totals = manager.getTotalsTransaction();
    // Totals over all three rows: -1000 + 400 + 500 = -100.00; commissions -2.00, since the
    // deposit has none; fees -0.50 - 0.25 = -0.75.
    assertEquals(List.of("-100.00", "-2.00", "-0.75", "3 transactions"), List.of(UiTransaction.VALUE_WITHOUT_FEES.format(totals),
        UiTransaction.COMMISSION.format(totals), UiTransaction.TRANSACTION_FEES.format(totals), totals.getDescription()));

    // With a selection, the same totals object switches to the selected rows: -1000 + 500 =
    // -500.00, with a "Selected" description.
    selected.getSelectedTransactions().addAll(List.of(buy, deposit));
    runLoop.runDueTasks();
    assertEquals(List.of("-500.00", "-1.00", "-0.50", "Selected 2 rows"), List.of(UiTransaction.VALUE_WITHOUT_FEES.format(totals),
        UiTransaction.COMMISSION.format(totals), UiTransaction.TRANSACTION_FEES.format(totals), totals.getDescription()));
    selected.getSelectedTransactions().remove(buy);
    runLoop.runDueTasks();
    // A count of one gives the singular "row".
    assertEquals("Selected 1 row", totals.getDescription());
  }

  @Test
  void exportsNineteenCellsForAnOptionAndAStock() {
    Transaction option = transaction(1, aaplCall, "Trade", -300, -2, -0.3);
    option.setTransactionSubTypeRaw("Buy to Open");
    option.setAction(Action.BUY_TO_OPEN);
    option.setDescription("Bought 2 AAPL calls");
    option.setQuantity(Quantity.from(2));
    option.setMultiplier(100);
    option.setOrderNumber("123");
    Transaction stock = transaction(0, aapl, "Trade", 1500, 0, -0.05);
    stock.setTransactionSubTypeRaw("Sell to Close");
    stock.setAction(Action.SELL_TO_CLOSE);
    stock.setDescription("Sold 10 AAPL");
    stock.setQuantity(Quantity.from(10));
    stock.setOrderNumber("124");
    service.addTransactions(account, List.of(option, stock));
    start();

    List<List<String>> rows = new ArrayList<>();
    manager.exportToCsv(rows::add);
    assertEquals(AccountHistoryExportToCsv.TRANSACTION_HEADERS, rows.get(0));
    // Nineteen cells; the per-unit cell is value over quantity, -300 / 2 = -150.00, and
    // option-only cells such as multiplier, underlying, expiration, strike and call or put are
    // filled.
    assertEquals(List.of(DateFormatter.RFC_3339.format(option.getExecutedAt()), "Trade", "Buy to Open", "BUY_TO_OPEN",
        aaplCall.getSymbol(), "Equity Option", "Bought 2 AAPL calls", "-300.00", "2", "-150.00", "-2.00", "-0.30",
        "100", "AAPL", "AAPL", "1/17/25", "200", "CALL", "123"), rows.get(1));
    // For the stock, 1,500 / 10 = 150.00; the null commission and the option-only cells are empty
    // strings.
    assertEquals(List.of(DateFormatter.RFC_3339.format(stock.getExecutedAt()), "Trade", "Sell to Close", "SELL_TO_CLOSE",
        "AAPL", "Equity", "Sold 10 AAPL", "1,500.00", "10", "150.00", "", "-0.05", "", "", "", "", "", "", "124"), rows.get(2));
    String today = LocalDate.now().toString();
    // The filename holds the current account number, then the start and end dates of the filter,
    // both today by default.
    assertEquals("brokerapp_transactions_history_5WA1_" + today + "_" + today + ".csv", manager.createCsvExportFilename());
  }
}
