/*
 * Builds the year-to-date rows by joining the position statistics of every included account into
 * one list. On each selection event it detaches its listeners from the old accounts and attaches
 * one to each included account's statistics. Any change in those lists, or in the selection,
 * rebuilds the whole joined list.
 */
package tasty.ui.accounthistory;

import com.dough.boule.BouleArray;
import com.dough.boule.TearDownable;
import com.dough.trade.model.Account;
import com.dough.trade.position.BouleablePositionStatistics;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The year-to-date table: the per-underlying statistics of the included accounts, one row for each
 * account and underlying, following the included accounts and their statistics.
 */
@Reusable
public class YearToDateTableManager {
    private final SelectedAccountsManager selectedAccountsManager;
    private final BouleArray<BouleablePositionStatistics> filteredPositionStatistics = new ArrayProxy<>();
    /**
     * Holds one tear-down handle per followed account, kept so the next selection event can detach
     * them.
     */
    private final List<TearDownable> accountListeners = new ArrayList<>();

    @Inject
    public YearToDateTableManager(SelectedAccountsManager selectedAccountsManager) {
        this.selectedAccountsManager = selectedAccountsManager;
        selectedAccountsManager.addObserver(event -> followAccounts());
        // The constructor follows the accounts once itself, so the table is filled before any
        // selection event arrives.
        followAccounts();
    }

    public BouleArray<BouleablePositionStatistics> getFilteredPositionStatistics() {
        return filteredPositionStatistics;
    }

    private void followAccounts() {
        // Tearing down before clearing stops accounts that left the selection from still
        // triggering update.
        accountListeners.forEach(TearDownable::tearDown);
        accountListeners.clear();
        for (Account account : selectedAccountsManager.getIncludedAccounts()) {
            accountListeners.add(account.getPositionStatistics().addSimpleArrayListener(changed -> update()));
        }
        update();
    }

    private void update() {
        List<BouleablePositionStatistics> rows = new ArrayList<>();
        for (Account account : selectedAccountsManager.getIncludedAccounts()) {
            rows.addAll(account.getPositionStatistics());
        }
        // setAll replaces the content in one call. Rows come in included-account order, and each
        // account's statistics keep their own order.
        filteredPositionStatistics.setAll(rows);
    }
}
