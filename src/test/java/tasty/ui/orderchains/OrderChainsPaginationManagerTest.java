/*
 * Runs OrderChainsPaginationManager over an in-memory OrderChainService with shared selected
 * accounts and table state, on a RunLoop driven by now. Adding an included account or changing an
 * include flag schedules a first-page load that is due 200 ms later. Pages hold 50 chains, and
 * loadNextPage appends the rest. The tests cover the description text, flag filtering, reloads
 * when the total changes, superseded requests, failures and open-position rows.
 */
package tasty.ui.orderchains;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.trade.model.Account;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.tw.orderchain.OpenPositionsEntry;
import com.dough.tw.orderchain.OpenPositionsNode;
import com.dough.tw.orderchain.OrderChain;
import com.dough.tw.orderchain.OrderChainService;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.DoughLoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;

class OrderChainsPaginationManagerTest {
  /**
   * One day in milliseconds, used for an option expiration.
   */
  private static final long DAY = 86_400_000L;
  private final AtomicLong now = new AtomicLong(0);
  private final RunLoop runLoop = new RunLoop(now::get);
  private final Security spy = new Security("SPY", AssetType.STOCK, "SPDR S&P 500");
  private final Account account = new Account("5WT00001", new Date(0));
  private final OrderChainService service = new OrderChainService(runLoop);
  private final SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
  private final OrderChainsTableState tableState = new OrderChainsTableState();
  /**
   * The two trailing callbacks do nothing here.
   */
  private final OrderChainsPaginationManager manager = new OrderChainsPaginationManager(tableState, service,
      selectedAccounts, runLoop, new DoughLoggerFactory(), (rs, page) -> { }, (rs, page) -> { });

  /** count chains in the account, an hour apart back from now; every second one won, every third one is open. */
  private void addChains(String accountNumber, int count) {
    List<OrderChain> chains = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // Chains with i divisible by 3 get an open long position. For 10 chains that is i = 0, 3, 6
      // and 9.
      List<OpenPositionsEntry> open = i % 3 == 0 ? List.of(new OpenPositionsEntry(spy, Quantity.ONE, PositionType.LONG)) : List.of();
      // Each chain is dated i+1 hours before the wall clock. Even i carries 10 and odd i carries
      // -10, giving the winners and losers of the comment above.
      chains.add(new OrderChain(accountNumber, spy, new Date(System.currentTimeMillis() - (i + 1) * 3_600_000L), i % 2 == 0 ? 10 : -10,
          new OpenPositionsNode(open)));
    }
    service.addOrderChains(chains);
  }

  /**
   * 200 ms is the delay after which a scheduled first-page load is due.
   */
  private void settle() {
    now.addAndGet(200);
    runLoop.runDueTasks();
  }

  @Test
  void loadsTheFirstPageWhenAccountsChangeThenTheNextPageOnRequest() {
    addChains("5WT00001", 60);
    // These chains are in an account that is never selected, so no count includes them.
    addChains("5WT00002", 5);
    selectedAccounts.getIncludedAccounts().add(account);
    // At 199 ms nothing has loaded. At 200 ms the first page holds 50 of the 60 chains.
    now.addAndGet(199);
    runLoop.runDueTasks();
    assertTrue(manager.getOrderChains().isEmpty());
    now.addAndGet(1);
    runLoop.runDueTasks();
    assertEquals(50, manager.getOrderChains().size());
    assertEquals("50 chains", manager.getDescription());

    manager.loadNextPage();
    runLoop.runDueTasks();
    assertEquals(60, manager.getOrderChains().size());
    assertEquals("60 chains", manager.getDescription());
    // Once all 60 chains are shown, a further request returns a result carrying the error "No next
    // page".
    assertEquals("No next page", manager.loadNextPage().getErrorMessage());
  }

  @Test
  void includeFlagsFilterAndAPairIsNeverBothOff() {
    addChains("5WT00001", 10);
    selectedAccounts.getIncludedAccounts().add(account);
    tableState.setIncludeWinners(false);
    tableState.setIncludeOpen(false);
    settle();
    // With winners and open chains excluded, only odd i not divisible by 3 remain: 1, 5 and 7, so
    // 3 chains.
    assertEquals("3 chains", manager.getDescription());
    assertTrue(manager.getOrderChains().stream().allMatch(chain -> !chain.isWinner() && !chain.isOpen()));

    tableState.setIncludeLosers(false);
    settle();
    settle();
    // Turning losers off while winners are off leaves both on. Open chains are still excluded, so
    // 6 of the 10 remain.
    assertTrue(tableState.includeWinners() && tableState.includeLosers());
    assertEquals("6 chains", manager.getDescription());
  }

  @Test
  void reloadsFromTheFirstPageWhenTheTotalChanged() {
    addChains("5WT00001", 60);
    selectedAccounts.getIncludedAccounts().add(account);
    settle();
    // The total grows from 60 to 61 before the next page is asked for. The manager loads the first
    // page again, keeping 50 rows, and reports 61.
    addChains("5WT00001", 1);
    manager.loadNextPage();
    runLoop.runDueTasks();
    assertEquals(50, manager.getOrderChains().size());
    settle();
    assertEquals(50, manager.getOrderChains().size());
    assertEquals(61, manager.totalCount());
  }

  @Test
  void aNextPageOutWhenAFilterChangeReloadsTheFirstPageIsIgnored() {
    addChains("5WT00001", 60);
    selectedAccounts.getIncludedAccounts().add(account);
    settle();
    tableState.setIncludeWinners(false);
    now.addAndGet(200);
    // The filter change and the next-page request fall at the same moment. Only the reload counts:
    // 30 of the 60 chains are losers.
    manager.loadNextPage();
    runLoop.runDueTasks();
    assertEquals("30 chains", manager.getDescription());
  }

  @Test
  void anOlderFirstPageLeavesLoadingOnWhileTheNewerOneIsOut() {
    boolean[] loading = new boolean[1];
    // The direct call below is the older request. This queued call starts a newer one when due
    // tasks run, and the probe queued after it still sees loading on. Once all tasks finish,
    // loading is off.
    runLoop.later(manager::loadFirstPage, 0);
    manager.loadFirstPage();
    runLoop.later(() -> loading[0] = manager.isLoading(), 0);
    runLoop.runDueTasks();
    assertTrue(loading[0]);
    assertFalse(manager.isLoading());
  }

  @Test
  void aFailedPageShowsTheError() {
    service.setFailure("History unavailable");
    selectedAccounts.getIncludedAccounts().add(account);
    settle();
    assertFalse(manager.isLoading());
    // A failed first page clears loading and puts the error text in the description.
    assertEquals("History unavailable", manager.getDescription());
  }

  @Test
  void aFailedNextPageShowsTheErrorAndKeepsTheTotal() {
    addChains("5WT00001", 60);
    selectedAccounts.getIncludedAccounts().add(account);
    settle();
    service.setFailure("History unavailable");
    manager.loadNextPage();
    runLoop.runDueTasks();
    assertEquals("History unavailable", manager.getDescription());
    // A failed next page shows the error but keeps the total from the first page.
    assertEquals(60, manager.totalCount());
  }

  @Test
  void anOpenPositionRowKnowsWhetherItClosesItsGroup() {
    Date expiration = new Date(System.currentTimeMillis() + 3 * DAY);
    // A call expiring three days ahead with strike 500.
    Security call = new Security("SPY   C500", AssetType.OPTION, null, spy, "SPY", expiration, 500, null);
    OpenPositionsEntry first = new OpenPositionsEntry(spy, Quantity.ONE, PositionType.LONG);
    OpenPositionsEntry last = new OpenPositionsEntry(call, Quantity.ONE, PositionType.SHORT);
    OpenPositionsNode node = new OpenPositionsNode(List.of(first, last));
    OrderChain chain = new OrderChain("5WT00001", spy, new Date(), 0, node);

    // Only the node's final entry closes its group.
    assertFalse(new OpenPositionsEntryRow(chain, node, first).isLastOfGroup());
    OpenPositionsEntryRow lastRow = new OpenPositionsEntryRow(chain, node, last);
    assertTrue(lastRow.isLastOfGroup());
    // The three-day gap is shown as "3d".
    assertEquals("3d", lastRow.getDaysToExpiration());
  }
}
