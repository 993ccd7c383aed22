/*
 * Drives the watchlist table. The selected watchlist's securities become quotes, which pass
 * through a debounced filter collection using WatchlistTableState's filters and are then sorted
 * for display. Updaters react to state: any table-state property change triggers a throttled
 * reload, a change of selectedWatchlist feeds in new securities, and changes to the personal
 * watchlists re-check that the selection still exists. An interval reschedules reloads while auto
 * refresh is enabled. Everything is registered for one tearDown(), and the sorted rows can be
 * exported to CSV, fixed columns first.
 */
package tasty.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dough.boule.BouleArray;
import com.dough.boule.TearDownRegistry;
import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleUtil;
import com.dough.filter.DebouncedQuoteFilterCollection;
import com.dough.model.Watchlist;
import com.dough.model.Watchlists;
import com.dough.runloop.RunLoopUpdater;
import com.dough.service.QuoteService;
import com.dough.trade.model.Quote;
import com.dough.trade.util.ExpirationDateFormat;
import com.dough.trade.util.SecuritiesToQuotesList;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.NestedWatchlistsManager;
import com.dough.util.CsvExportHelper;
import com.dough.util.CsvWriter;

import dagger.Lazy;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import jsinterop.annotations.JsProperty;

import tasty.common.util.CollectionUtil;
import tasty.common.util.StringUtil;
import tasty.runloop.Interval;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.boule.table.BouleTableSortManager;
import tasty.ui.util.CsvExportable;

public class WatchlistTableManager implements TearDownable, CsvExportable {

    /**
     * Minimum spacing between reloads triggered by table-state changes.
     */
    private static final int INVALIDATION_THROTTLE = 200;
    /**
     * Auto refresh period; each tick only schedules reloadUpdater, so the throttle still applies.
     */
    private static final int AUTO_REFRESH_INTERVAL = 1000;

    private final SecuritiesToQuotesList securitiesToQuotesList;
    private final DebouncedQuoteFilterCollection<Quote> filteredQuotes;
    private final BouleTableSortManager<Quote> sortManager;

    private final WatchlistTableState tableState;

    private final RunLoopUpdater selectedWatchlistUpdater;
    private final RunLoopUpdater reloadUpdater;
    private final Interval autoRefresher;

    /**
     * Lazy: the columns manager is created on the first getColumnManager() call, not with this
     * object.
     */
    private final Lazy<WatchlistPaginatedColumnsManager> columnsManager;
    private final NestedWatchlistsManager nestedWatchlistsManager;

    private final TearDownRegistry tearDownRegistry = new TearDownRegistry();
    private final BouleColumnTextBundleFactory columnTextBundleFactory;
    private final AppTwSession appTwSession;

    @Inject
    public WatchlistTableManager(RunLoop runLoop,
                                 QuoteService quoteService,
                                 Lazy<WatchlistPaginatedColumnsManager> columnsManager,
                                 NestedWatchlistsManager nestedWatchlistsManager,
                                 BouleColumnTextBundleFactory columnTextBundleFactory,
                                 AppTwSession appTwSession) {
        this.columnsManager = columnsManager;
        this.nestedWatchlistsManager = nestedWatchlistsManager;

        tableState = new WatchlistTableState();
        securitiesToQuotesList = new SecuritiesToQuotesList(quoteService);
        filteredQuotes = new DebouncedQuoteFilterCollection<>(runLoop, 33, true);
        this.columnTextBundleFactory = columnTextBundleFactory;
        this.appTwSession = appTwSession;

        filteredQuotes.setSource(securitiesToQuotesList);
        filteredQuotes.getFilters().addAll(Arrays.asList(
                tableState.getEarningsFilter(),
                tableState.getIvRankFilter(),
                tableState.getLiquidityRatingFilter(),
                tableState.getDividendsFilter(),
                tableState.getStockPriceFilter(),
                tableState.getStockVolumeFilter()
        ));

        // Sorts the filtered quotes according to the table state. Callers of getFilteredQuotes get
        // this sorted view, not filteredQuotes.
        sortManager = new BouleTableSortManager<>(runLoop, tableState, filteredQuotes);

        // The registry owns these collections and updaters, and tearDown() releases them all
        // together. Two fields are assigned inside this call because later steps schedule them.
        tearDownRegistry.register(
                filteredQuotes,
                tableState,
                securitiesToQuotesList,
                // Throttled reload of the filtered quotes whenever any table state property changes.
                reloadUpdater = RunLoopUpdater.wrap(runLoop.throttle(INVALIDATION_THROTTLE, filteredQuotes::reload))
                    .on(tableState, WatchlistTableState.Property.values()),
                selectedWatchlistUpdater = RunLoopUpdater.wrap(runLoop.scheduleOnce(this::selectedWatchlistUpdated))
                    .on(tableState, WatchlistTableState.Property.selectedWatchlist),
                RunLoopUpdater.wrap(runLoop.debounce(250, this::updateSelectedWatchlistIfNeeded))
                    .on(nestedWatchlistsManager.getPersonalWatchlists())
        );

        // Schedule one pass
        selectedWatchlistUpdater.schedule();
        // Without this first pass nothing would load until some table-state property changed.
        reloadUpdater.schedule();

        // Periodically reload while auto refresh is enabled.
        autoRefresher = runLoop.interval(AUTO_REFRESH_INTERVAL, reloadUpdater::schedule);
        // The interval itself and the auto-refresh listener are both registered, so tearDown()
        // stops both.
        tearDownRegistry.register(autoRefresher, tableState.autoRefreshEnabledProperty().addBooleanListener(enabled -> {
            if (enabled) {
                autoRefresher.schedule();
            } else {
                autoRefresher.cancel();
            }
        }));
    }

    /**
     * Binds table state, columns and the watchlist selection to the given preferences. The
     * returned handle undoes all three and belongs to the caller, since it is not in
     * tearDownRegistry.
     */
    public TearDownable loadAndSaveToPreference(WatchlistPreferences preferences) {
        return BouleUtil.multiTearDown(
                tableState.loadAndSaveToPreference(preferences),
                getColumnManager().loadAndBindToPreference(preferences),
                tableState.loadAndSaveToWatchlistPreference(nestedWatchlistsManager, preferences)
        );
    }

    @JsProperty
    @NonNull
    public WatchlistTableState getTableState() {
        return tableState;
    }

    @JsProperty
    @NonNull
    public BouleArray<Quote> getFilteredQuotes() {
        // Filtered and sorted rows in display order; CSV export uses the same view.
        return sortManager.getSortedEntries();
    }

    @JsProperty
    @NonNull
    public DebouncedQuoteFilterCollection<Quote> getFilterCollection() {
        return filteredQuotes;
    }

    @JsProperty
    @Nullable
    public Watchlist getSelectedWatchlist() {
        return tableState.getSelectedWatchlist();
    }

    @JsProperty
    @NonNull
    public WatchlistPaginatedColumnsManager getColumnManager() {
        return columnsManager.get();
    }

    /**
     * A null selection keeps the previous quotes. Unfiltered quotes go straight into the filtered
     * quotes, and the next reload replaces them with the filtered ones.
     */
    private void selectedWatchlistUpdated() {
        if (getSelectedWatchlist() != null) {
            securitiesToQuotesList.setSecurities(getSelectedWatchlist());
            filteredQuotes.setAll(securitiesToQuotesList);
        }
    }

    /**
     * Keeps a read-only selection, any selection while the personal lists are still loading (their
     * load runs this check again), or one found in the loaded personal lists. Otherwise it switches
     * to Positions.
     */
    private void updateSelectedWatchlistIfNeeded() {
        Watchlists personalWatchlists = nestedWatchlistsManager.getPersonalWatchlists();
        Watchlist selectedWatchlist = tableState.getSelectedWatchlist();
        if (selectedWatchlist != null &&
                (selectedWatchlist.isReadOnly() || (!personalWatchlists.isLoaded() || personalWatchlists.contains(selectedWatchlist)))) {
            return;
        }

        // The lookup is asynchronous; the selection changes only when it completes, and that
        // change then triggers selectedWatchlistUpdated.
        nestedWatchlistsManager.findWatchlistByName(WatchlistPreferences.DefaultWatchlist.Positions.getWatchlistName()).thenAccept(tableState::setSelectedWatchlist);
    }

    @Override
    public void tearDown() {
        tearDownRegistry.tearDown();
    }

    @Override
    public String createCsvExportFilename() {
        final String PREFIX = "brokerapp_watchlist_";
        final Watchlist watchlist = this.tableState.getSelectedWatchlist();
        // Without a selection, "watchlist" stands in for the name.
        final String watchlistName = null != watchlist ? watchlist.getName() : "watchlist";
        String username = appTwSession.getTwUser().getUsername();
        // A username that isn't present becomes empty. With no selection either, the name reads
        // "brokerapp_watchlist__watchlist_" followed by today's dashed date and ".csv".
        username = StringUtil.isPresent(username) ? username : "";
        final String today = ExpirationDateFormat.YYYYMMDD_DASHED.format(new Date());

        return PREFIX + username + "_" + watchlistName + "_" + today + ".csv";
    }

    @Override
    public CsvExportHelper exportToCsv(CsvWriter csvWriter) {
        // The default export uses the user's current column selection.
        List<BouleColumnType<Quote>> selectedColumns =  getColumnManager().getUserSelectedColumnTypes();
        return exportToCsv(csvWriter, selectedColumns);
    }

    public CsvExportHelper exportToCsv(CsvWriter csvWriter, List<BouleColumnType<Quote>> selectedColumns) {

        // Fixed columns come first, then the given ones, and the helper is sized to the merged
        // count.
        List<BouleColumnType<Quote>> csvColumns =
                CollectionUtil.mergeToList(getColumnManager().getFixedColumnTypes(), selectedColumns);
        List<Quote> quotes = getFilteredQuotes();

        CsvExportHelper helper = new CsvExportHelper(csvWriter, csvColumns.size());
        WatchlistExportToCsv.exportToCsv(columnTextBundleFactory, helper, csvColumns, quotes);

        return helper;
    }


}
