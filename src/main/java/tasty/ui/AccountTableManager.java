package tasty.ui;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Account;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.SelectedAccountsManager;

import dagger.Lazy;

import javax.inject.Inject;

import jsinterop.annotations.JsProperty;

import tasty.runloop.RunLoop;
import tasty.ui.account.AccountTablePaginatedColumnsManager;

/**
 * The account table: a row for each included account, shown in the columns the user chose. The
 * columns manager is created on first use.
 */
public class AccountTableManager {

    private final SelectedAccountsManager selectedAccountsManager;
    private final Lazy<AccountTablePaginatedColumnsManager> columnManagerLazy;

    @Inject
    public AccountTableManager(RunLoop runLoop,
                               SelectedAccountsManager selectedAccountsManager,
                               AccountStatisticsUpdateManager accountStatisticsUpdateManager,
                               Lazy<AccountTablePaginatedColumnsManager> columnManagerLazy) {
        this.selectedAccountsManager = selectedAccountsManager;
        this.columnManagerLazy = columnManagerLazy;
    }

    /**
     * The rows: the included accounts, live.
     */
    @JsProperty
    public BouleArray<Account> getAccounts() {
        return selectedAccountsManager.getIncludedAccounts();
    }

    public AccountTablePaginatedColumnsManager getColumnManager() {
        return columnManagerLazy.get();
    }
}
