/*
 * Checks that the generated AccountTableManager factory builds a manager over the given providers,
 * whose account list follows the included accounts and whose column manager is made on first use
 * and then kept.
 */
package tasty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dough.service.QuoteService;
import com.dough.trade.model.Account;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.SelectedAccountsManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;
import tasty.ui.account.AccountTablePaginatedColumnsManager;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;

class AccountTableManagerTest {
  @Test
  void factoryBuildsATableOfTheIncludedAccountsWithColumnsMadeOnFirstUse() {
    RunLoop runLoop = new RunLoop(() -> 0);
    SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
    AtomicInteger columnManagersMade = new AtomicInteger();
    // The column manager provider counts its calls, which shows when the manager asks for one.
    AccountTableManager manager = AccountTableManager_Factory.create(() -> runLoop, () -> selectedAccounts,
        () -> new AccountStatisticsUpdateManager(new QuoteService(), selectedAccounts, new AppTwSession()), () -> {
          columnManagersMade.incrementAndGet();
          return new AccountTablePaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), new BouleColumnTextBundleFactory());
        }).get();

    Account account = new Account("5WT00001", new Date(0));
    selectedAccounts.getIncludedAccounts().add(account);
    // Added after the manager was built, the account still shows, so the list follows the
    // selection rather than a copy taken at build time.
    assertEquals(List.of(account), manager.getAccounts());
    // Neither building the manager nor reading its accounts makes a column manager.
    assertEquals(0, columnManagersMade.get());
    // Two calls return the same instance and make only one.
    assertSame(manager.getColumnManager(), manager.getColumnManager());
    assertEquals(1, columnManagersMade.get());
  }
}
