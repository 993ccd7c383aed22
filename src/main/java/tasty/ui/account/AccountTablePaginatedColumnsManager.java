/*
 * Configures the account table's column manager with Object as its row type. The constructor
 * forwards the run loop and both column factories to the shared paginated columns base.
 */
package tasty.ui.account;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.AccountColumnType;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BoulePaginatedColumnsManager;
import tasty.ui.boule.table.FixedAccountColumnType;

/**
 * The fixed and the user-selected columns of the account table.
 */
public class AccountTablePaginatedColumnsManager extends BoulePaginatedColumnsManager<Object, FixedAccountColumnType, AccountColumnType> {

    @Inject
    public AccountTablePaginatedColumnsManager(RunLoop runLoop,
                                               BouleColumnMetaFactory bouleColumnMetaFactory,
                                               BouleColumnTextBundleFactory bouleColumnTextBundleFactory) {
        // Only the dependencies are forwarded; this constructor sets no fixed column types itself,
        // unlike the watchlist manager.
        super(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
    }
}
