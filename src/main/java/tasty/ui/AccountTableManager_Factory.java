/*
 * Dagger factory that builds AccountTableManager from a run loop, the selected-accounts manager,
 * the account-statistics update manager and a lazily created paginated-columns manager. The first
 * three are resolved eagerly on each get(), while the columns manager is handed over as a Lazy
 * wrapper around its provider.
 */
package tasty.ui;

import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.SelectedAccountsManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.account.AccountTablePaginatedColumnsManager;

public final class AccountTableManager_Factory implements Factory<AccountTableManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<SelectedAccountsManager> selectedAccountsManagerProvider;

  private final Provider<AccountStatisticsUpdateManager> accountStatisticsUpdateManagerProvider;

  /**
   * Held as a plain Provider and turned into a Lazy only when a manager is built.
   */
  private final Provider<AccountTablePaginatedColumnsManager> columnManagerLazyProvider;

  public AccountTableManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<SelectedAccountsManager> selectedAccountsManagerProvider,
      Provider<AccountStatisticsUpdateManager> accountStatisticsUpdateManagerProvider,
      Provider<AccountTablePaginatedColumnsManager> columnManagerLazyProvider) {
    this.runLoopProvider = runLoopProvider;
    this.selectedAccountsManagerProvider = selectedAccountsManagerProvider;
    this.accountStatisticsUpdateManagerProvider = accountStatisticsUpdateManagerProvider;
    this.columnManagerLazyProvider = columnManagerLazyProvider;
  }

  @Override
  public AccountTableManager get() {
    // DoubleCheck.lazy wraps the provider so the columns manager is created on the Lazy's first
    // get() and reused after that; each manager built here gets its own Lazy.
    return newInstance(runLoopProvider.get(), selectedAccountsManagerProvider.get(), accountStatisticsUpdateManagerProvider.get(), DoubleCheck.lazy(columnManagerLazyProvider));
  }

  /**
   * Static entry point that wraps the four providers in a new factory.
   */
  public static AccountTableManager_Factory create(Provider<RunLoop> runLoopProvider,
      Provider<SelectedAccountsManager> selectedAccountsManagerProvider,
      Provider<AccountStatisticsUpdateManager> accountStatisticsUpdateManagerProvider,
      Provider<AccountTablePaginatedColumnsManager> columnManagerLazyProvider) {
    return new AccountTableManager_Factory(runLoopProvider, selectedAccountsManagerProvider, accountStatisticsUpdateManagerProvider, columnManagerLazyProvider);
  }

  /**
   * Builds the manager from resolved dependencies; the caller supplies the Lazy itself.
   */
  public static AccountTableManager newInstance(RunLoop runLoop,
      SelectedAccountsManager selectedAccountsManager,
      AccountStatisticsUpdateManager accountStatisticsUpdateManager,
      Lazy<AccountTablePaginatedColumnsManager> columnManagerLazy) {
    return new AccountTableManager(runLoop, selectedAccountsManager, accountStatisticsUpdateManager, columnManagerLazy);
  }
}
