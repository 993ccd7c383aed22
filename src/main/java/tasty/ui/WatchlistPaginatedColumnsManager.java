/*
 * Configures the column manager for watchlist rows of type Quote. The constructor forwards the run
 * loop and both column factories to the shared paginated columns base, then hands it every
 * FixedWatchlistColumnType constant as the fixed columns.
 */
package tasty.ui;

import com.dough.trade.model.Quote;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BoulePaginatedColumnsManager;
import tasty.ui.boule.table.FixedWatchlistColumnType;
import tasty.ui.boule.table.WatchlistColumnType;

/**
 * The watchlist table's columns: the symbol first, then the columns the user selected.
 */
public class WatchlistPaginatedColumnsManager extends BoulePaginatedColumnsManager<Quote, FixedWatchlistColumnType, WatchlistColumnType> {

    @Inject
    public WatchlistPaginatedColumnsManager(RunLoop runLoop,
                                            BouleColumnMetaFactory bouleColumnMetaFactory,
                                            BouleColumnTextBundleFactory bouleColumnTextBundleFactory) {
        super(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
        // values() builds a new array of all the constants, in declaration order, on each call.
        setFixedColumnTypes(FixedWatchlistColumnType.values());
    }
}
