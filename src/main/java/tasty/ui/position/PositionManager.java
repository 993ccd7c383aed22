/*
 * Builds and maintains the model behind the positions table. Two observers watch the
 * per-underlying position groups and the bond positions from UnderlyingPositionEntriesMapManager.
 * For each group they create or tear down a PositionTableRowManager, and for each bond they create
 * or remove a bond row entry, then ask the sort manager to rebuild the sorted rows from those same
 * maps. Separately, a throttled updater rebuilds a filtered list of valid entries that pass the
 * table's include flags; that list feeds the totals statistics and the totals row. The class also
 * drives the expand/collapse-all icon and the CSV export.
 */
package tasty.ui.position;

import androidx.annotation.NonNull;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleArrayObserver;
import com.dough.boule.util.BouleUtil;
import com.dough.runloop.RunLoopUpdater;
import com.dough.service.BondDetailsService;
import com.dough.service.QuoteService;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.UniquePositionEntries;
import com.dough.util.ArrayProxy;
import com.dough.util.ArrayProxyMap;
import com.dough.util.CsvExportHelper;
import com.dough.util.CsvWriter;
import com.dough.util.KeyAccessor;

import dagger.Lazy;
import dagger.Reusable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.icon.FontIcon;
import tasty.icon.TastyworksIcon;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.orderstatus.UnderlyingWorkingOrderStatusesManager;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionDetailTotalsRowEntry;
import tasty.ui.position.model.PositionTableUniqueRowEntry;
import tasty.ui.position.model.SimpleWorkingOrderSummaryPositionTableRowEntry;
import tasty.ui.util.CsvUtil;

@Reusable
public class PositionManager extends BouleObject {

    public enum Property implements Key {
        expandCollapseButtonIcon,
    }

    protected final UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager;
    protected final UnderlyingWorkingOrderStatusesManager underlyingWorkingOrderStatusesManager;
    /**
     * Holds one row manager per underlying security. The key is read from the row manager itself,
     * so lookups and removals go by the group's underlying security.
     */
    protected final ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap;
    protected final PositionTableSortManager sortManager;
    protected final AppTwSession twSession;

    private final RunLoopUpdater expandCollapseIconButtonUpdater;
    private final BouleReadOnlyWrapperProperty<FontIcon> expandCollapseButtonIcon = new BouleReadOnlyWrapperProperty<>(this, Property.expandCollapseButtonIcon, TastyworksIcon.EXPAND_ROW);
    private final BouleArrayObserver<UniquePositionEntries> positionsObserver = new BouleArrayObserver<>(new BouleArrayObserver.Callback<UniquePositionEntries>() {
        @Override
        public void removedItems(List<UniquePositionEntries> items, int startIndex, int endIndex) {
            removeEntries(items);
        }

        @Override
        public void addedItems(List<UniquePositionEntries> items, int startIndex, int endIndex) {
            addEntries(items);
        }
    });
    private final BouleArrayObserver<PositionEntry> bondPositionsObserver = new BouleArrayObserver<>(new BouleArrayObserver.Callback<PositionEntry>() {
        @Override
        public void removedItems(List<PositionEntry> items, int startIndex, int endIndex) {
            removeBondEntries(items);
        }

        @Override
        public void addedItems(List<PositionEntry> items, int startIndex, int endIndex) {
            addBondEntries(items);
        }
    });
    private final PositionTableState tableState;
    private final Lazy<PositionPaginatedColumnsManager> columnsManager;
    private final BondDetailsService bondDetailsService;
    private final BouleColumnTextBundleFactory columnTextBundleFactory;
    private final PositionTableRowManagerFactory rowManagerFactory;
    /**
     * Holds one bond row entry per bond PositionEntry. Because it uses noCreator, entries appear
     * here only through addBondEntries.
     */
    private final ArrayProxyMap<PositionEntry, BondPositionTablePositionRowEntry> bondRowEntryMap = new ArrayProxyMap<>(
            BondPositionTablePositionRowEntry.class, BondPositionTablePositionRowEntry.KEY_ACCESSOR, ArrayProxyMap.noCreator()
    );
    /**
     * Positions that pass the table's include filters. The totals stats updater and the totals row
     * both read this same array.
     */
    private final ArrayProxy<PositionEntry> totalStatsFilteredPositions = new ArrayProxy<>();
    private final RunLoopUpdater totalStatsFilteredPositionsUpdater;
    private final PositionDetailStatsUpdater totalsStatsUpdater;
    private final PositionDetailTotalsRowEntry totalsRowEntry;

    /**
     * Keys are derived from each row manager's underlying security, so the setter refuses writes
     * instead of changing a key.
     */
    @NonNull
    static ArrayProxyMap<Security, PositionTableRowManager> createRowManagerMap() {
        KeyAccessor<Security, PositionTableRowManager> delegate = new KeyAccessor<Security, PositionTableRowManager>() {
            @Override
            public Security get(PositionTableRowManager object) {
                return object.getUnderlyingSecurity();
            }

            @Override
            public void set(PositionTableRowManager object, Security value) {
                throw new UnsupportedOperationException();
            }
        };

        return new ArrayProxyMap<>(PositionTableRowManager.class, delegate, ArrayProxyMap.noCreator());
    }

    @Inject
    public PositionManager(UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager,
                           UnderlyingWorkingOrderStatusesManager underlyingWorkingOrderStatusesManager,
                           RunLoop runLoop,
                           AppTwSession appTwSession,
                           Lazy<PositionTableSorterOrderChains> orderChainsSorterLazy,
                           Lazy<PositionTableSorterCustomPositionGroups> customGroupsSorterLazy,
                           PositionTableState tableState,
                           Lazy<PositionPaginatedColumnsManager> columnsManager,
                           BondDetailsService bondDetailsService,
                           AccountStatisticsUpdateManager accountStatisticsUpdateManager,
                           BouleColumnTextBundleFactory columnTextBundleFactory,
                           PositionTableRowManagerFactory rowManagerFactory,
                           SelectedPositionsManager selectedPositionsManager,
                           PositionTableSorterCategoryGroupsFactory categoryGroupsSorterFactory,
                           QuoteService quoteService) {
        this.rowManagerMap = createRowManagerMap();
        this.underlyingPositionEntriesMapManager = underlyingPositionEntriesMapManager;
        this.underlyingWorkingOrderStatusesManager = underlyingWorkingOrderStatusesManager;
        this.twSession = appTwSession;
        this.tableState = tableState;
        this.columnsManager = columnsManager;
        this.bondDetailsService = bondDetailsService;
        this.columnTextBundleFactory = columnTextBundleFactory;
        this.rowManagerFactory = rowManagerFactory;

        // The sort manager receives the very maps this class fills. Adds and removes made here
        // therefore show up in the sorted rows once scheduleSortUpdate runs.
        sortManager = new PositionTableSortManager(runLoop, null, tableState, rowManagerMap, orderChainsSorterLazy, customGroupsSorterLazy, bondRowEntryMap, categoryGroupsSorterFactory, quoteService);

        // Throttled to one rebuild per 33 ms burst. The updater reruns when any include flag on
        // the table state changes; addEntries also subscribes it to each group's valid entries.
        totalStatsFilteredPositionsUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, this::updateFilteredPositionEntries))
                .on(
                        tableState,
                        PositionTableState.Property.includesBonds,
                        PositionTableState.Property.includesClosedPositions,
                        PositionTableState.Property.includesCrypto,
                        PositionTableState.Property.includesFutures,
                        PositionTableState.Property.includesOptions,
                        PositionTableState.Property.includesStocks,
                        PositionTableState.Property.includesWorking
                )
        ;

        registerForTearDown(totalStatsFilteredPositionsUpdater);

        // Built with isTotals set to true. Both it and the totals row are bound to the filtered
        // array before any entries arrive, so later setAll calls reach them.
        totalsStatsUpdater = new PositionDetailStatsUpdater(accountStatisticsUpdateManager, runLoop, false, true);
        totalsRowEntry = new PositionDetailTotalsRowEntry(totalsStatsUpdater.getSummaryPositionStatistics(), runLoop);
        totalsStatsUpdater.setPositionEntries(totalStatsFilteredPositions);
        totalsRowEntry.setPositionEntries(totalStatsFilteredPositions);

        // Recomputes the expand/collapse icon whenever the sorted rows change, with the same 33 ms
        // throttle.
        expandCollapseIconButtonUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, this::updateExpandCollapseButtonIcon))
                .on(getSortedEntries());

        final BouleArray<UniquePositionEntries> entries = underlyingPositionEntriesMapManager.getEntries();
        // The observers are attached last because their callbacks use sortManager and
        // totalStatsFilteredPositionsUpdater, which must already be assigned. uniqueRowEntries is
        // ready too, since field initializers run before the constructor body.
        positionsObserver.setSource(entries, true);

        final BouleArray<PositionEntry> bondEntries = underlyingPositionEntriesMapManager.getBondEntries();
        bondPositionsObserver.setSource(bondEntries, true);

        // Changing the group mode clears the position selection. Tear-down also detaches both
        // observers from the shared sources.
        registerForTearDown(BouleUtil.multiTearDown(
                expandCollapseIconButtonUpdater,
                () -> positionsObserver.setSource(null, false),
                () -> bondPositionsObserver.setSource(null, false),
                tableState
                        .groupModeProperty()
                        .addSimpleListener(groupMode -> selectedPositionsManager.clear())
        ));
    }

    /**
     * Walks every group's valid entries and keeps those that SecurityEntriesUtil.isAcceptable
     * admits for the current table state. The result replaces the whole filtered array in one
     * setAll call. For example, with stocks excluded, a group holding a stock and two options
     * contributes only the two options.
     */
    private void updateFilteredPositionEntries() {
        final BouleArray<UniquePositionEntries> uniqueEntries = underlyingPositionEntriesMapManager.getEntries();
        ArrayList<PositionEntry> updated = new ArrayList<>();

        for (UniquePositionEntries entries : uniqueEntries) {
            for (PositionEntry entry : entries.getValidEntries()) {
                if (SecurityEntriesUtil.isAcceptable(entry, tableState)) {
                    updated.add(entry);
                }
            }
        }

        totalStatsFilteredPositions.setAll(updated);
    }

    @JsProperty
    public PositionDetailTotalsRowEntry getTotalsRowEntry() {
        return totalsRowEntry;
    }

    public PositionTableSortManager getSortManager() {
        return sortManager;
    }

    @JsProperty
    public PositionTableState getPositionTableState() {
        return tableState;
    }

    @JsProperty
    public BouleArray<BasePositionRowEntry> getSortedEntries() {
        return sortManager.getSortedEntries();
    }

    @JsProperty
    public List<BasePositionRowEntry> getFlattenedEntriesCopy() {
        return sortManager.getFlattenedEntriesCopy();
    }

    /**
     * For each removed group, looks up its row manager by underlying security, drops its header
     * from uniqueRowEntries, tears it down, and stops the totals updater from listening to its
     * entries. The totals rebuild and the sort then run once for the whole batch.
     */
    @JsMethod
    protected void removeEntries(Collection<UniquePositionEntries> entriesToRemove) {
        for (UniquePositionEntries uniquePositionEntry : entriesToRemove) {
            Security underlyingSecurity = uniquePositionEntry.getUnderlyingSecurity();
            PositionTableRowManager rowManager = rowManagerMap.removeByKeyReturnValue(underlyingSecurity);
            uniqueRowEntries.remove(rowManager.getHeader());
            rowManager.tearDown();
            totalStatsFilteredPositionsUpdater.off(uniquePositionEntry.getValidEntries());
        }

        // One rebuild drops the removed groups' entries from the totals.
        totalStatsFilteredPositionsUpdater.schedule();
        scheduleSortUpdate();
    }

    /**
     * Mirror of removeEntries. Each new group gets a row manager wired to that underlying's
     * working order statuses, its header is added to uniqueRowEntries, and its valid entries start
     * triggering totals rebuilds.
     */
    @JsMethod
    protected void addEntries(Collection<UniquePositionEntries> entriesToAdd) {
        for (UniquePositionEntries uniquePositionEntry : entriesToAdd) {
            Security underlyingSecurity = uniquePositionEntry.getUnderlyingSecurity();
            BouleArray<OrderStatus> orderStatuses = underlyingWorkingOrderStatusesManager.get(underlyingSecurity);
            PositionTableRowManager rowManager = createRowManager(uniquePositionEntry, orderStatuses);
            rowManagerMap.add(rowManager);
            uniqueRowEntries.add(rowManager.getHeader());
            totalStatsFilteredPositionsUpdater.on(uniquePositionEntry.getValidEntries());
        }

        totalStatsFilteredPositionsUpdater.schedule();
        scheduleSortUpdate();
    }

    /**
     * Bond rows are keyed by position entry and kept only in bondRowEntryMap, so they never affect
     * uniqueRowEntries or the filtered totals list.
     */
    private void removeBondEntries(Iterable<PositionEntry> entriesToRemove) {
        for (PositionEntry positionEntry : entriesToRemove) {
            bondRowEntryMap.removeByKey(positionEntry);
        }

        scheduleSortUpdate();
    }

    /**
     * Each bond position gets a row entry built with bond details from bondDetailsService.
     */
    private void addBondEntries(Iterable<PositionEntry> entriesToAdd) {
        for (PositionEntry positionEntry : entriesToAdd) {
            BondPositionTablePositionRowEntry bondRowEntry = PositionRowEntryUtil.buildBondPositionRowEntry(positionEntry, bondDetailsService);
            bondRowEntryMap.add(bondRowEntry);
        }

        scheduleSortUpdate();
    }

    @JsMethod
    public void scheduleSortUpdate() {
        sortManager.scheduleUpdate();
    }

    @JsMethod
    @NonNull
    protected PositionTableRowManager createRowManager(UniquePositionEntries uniquePositionEntry, BouleArray<OrderStatus> orderStatuses) {
        return rowManagerFactory.create(uniquePositionEntry, orderStatuses, sortManager);
    }

    @JsProperty(name = "isFuturesEnabled")
    public boolean isFuturesEnabled() {
        return twSession.isFuturesEnabled();
    }

    @JsProperty
    public PositionPaginatedColumnsManager getColumnsManager() {
        return columnsManager.get();
    }

    public TearDownable loadAndBindToPreference(PositionTablePreferences preferences) {
        return BouleUtil.multiTearDown(
                tableState.loadAndSaveToPreference(preferences),
                tableState.loadAndSaveToPositionPreferences(preferences),
                getColumnsManager().loadAndBindToPreference(preferences)
        );
    }

    /**
     * Does nothing when there are no rows or grouping is NONE. Otherwise, if any header is
     * collapsed, every header is expanded; if none is collapsed, every header is collapsed. For
     * example, with three headers and one collapsed, all three end up expanded.
     */
    @JsMethod
    public void toggleExpandUnderlyings() {
        BouleArray<BasePositionRowEntry> items = getSortedEntries();
        if (items.isEmpty()) {
            return;
        }

        PositionGroupMode groupMode = tableState.getGroupMode();
        if (groupMode == PositionGroupMode.NONE) {
            return;
        }

        boolean anyCollapsed = isAnyCollapsed(items);
        items.stream()
                .filter(BasePositionRowEntry::isHeader)
                .forEach(anyCollapsed ? BasePositionRowEntry::expand : BasePositionRowEntry::collapse);
    }

    /**
     * Working-order summary headers are ignored here, so their state never decides the toggle
     * direction or the icon.
     */
    private boolean isAnyCollapsed(BouleArray<BasePositionRowEntry> items) {
        return items
                .stream()
                .filter(rowEntry -> rowEntry.isHeader() && !(rowEntry instanceof SimpleWorkingOrderSummaryPositionTableRowEntry))
                .anyMatch(header -> !header.isExpanded());
    }

    /**
     * The icon shows EXPAND_ROW while any header is collapsed and COLLAPSE_ROW otherwise. With no
     * rows, anyMatch returns false, so the icon is COLLAPSE_ROW.
     */
    void updateExpandCollapseButtonIcon() {
        BouleArray<BasePositionRowEntry> items = getSortedEntries();
        boolean anyCollapsed = isAnyCollapsed(items);
        FontIcon icon = anyCollapsed ? TastyworksIcon.EXPAND_ROW : TastyworksIcon.COLLAPSE_ROW;
        setExpandCollapseButtonIcon(icon);
    }

    @JsMethod
    public BouleReadOnlyProperty<FontIcon> expandCollapseButtonIconProperty() {
        return expandCollapseButtonIcon.getReadOnlyProperty();
    }

    @NonNull
    public FontIcon getExpandCollapseButtonIcon() {
        return expandCollapseButtonIcon.get();
    }

    private void setExpandCollapseButtonIcon(FontIcon expandCollapseButtonIcon) {
        this.expandCollapseButtonIcon.set(expandCollapseButtonIcon);
    }

    @JsMethod
    public String createCsvExportFilename() {
        return CsvUtil.createExportCsvFilename(twSession.getCurrentAccount(), "positions");
    }

    @JsMethod
    public CsvExportHelper exportToCsv(CsvWriter csvWriter) {
        List<BouleColumnType<BasePositionRowEntry>> selectedColumns = getColumnsManager().getUserSelectedColumnTypes();
        return exportToCsv(csvWriter, selectedColumns);
    }

    /**
     * The helper is sized by getColumnCount, which counts the fixed headers plus the user-selected
     * columns without the margin requirement. The helper is returned after all rows have been
     * passed to it.
     */
    public CsvExportHelper exportToCsv(CsvWriter csvWriter, List<? extends BouleColumnType<BasePositionRowEntry>> columns) {
        CsvExportHelper helper = new CsvExportHelper(csvWriter, PositionExportToCsv.getColumnCount(this));
        PositionExportToCsv.exportToCsv(columnTextBundleFactory, helper, columns, this);
        return helper;
    }

    public ArrayProxyMap<Security, PositionTableRowManager> getRowManagerMap() {
        return rowManagerMap;
    }

    /**
     * Holds the header row of each row manager. Entries are added and removed in step with
     * rowManagerMap, in addEntries and removeEntries.
     */
    protected final BouleArray<PositionTableUniqueRowEntry> uniqueRowEntries = new ArrayProxy<>();
}
