/*
 * Each change to the watched state schedules a throttled sort. The sort picks a sorter from the
 * group mode and builds the comparator from the sort column and direction. It then stores the
 * result twice: as the observable list of shown rows, and as a flat copy in which each collapsed
 * header is followed by its hidden rows. Row managers call scheduleUpdate when their own rows
 * change. The order-chain and custom-group sorters are made lazily, and the asset-type sorter
 * once, on first use.
 */
package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.runloop.RunLoopUpdater;
import com.dough.service.QuoteService;
import com.dough.text.TextBundle;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.util.ArrayProxy;
import com.dough.util.ArrayProxyMap;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tasty.common.util.ComparatorUtil;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.boule.table.BouleTableSortState;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableCategoryHeaderRowEntry;
import tasty.ui.position.model.PositionTableRowEntry;
import tasty.ui.position.model.PositionTableUniqueRowEntry;

/**
 * Lays the position table out with the sorter of the group mode, in the order of the sort column
 * (or the default order without one), and publishes the rows shown. It lays out again on the run
 * loop after the table state, the row managers, the bond rows or an expansion changed.
 */
public class PositionTableSortManager {
    /** By the symbol of the row's security; rows without one first. */
    public static final Comparator<BasePositionRowEntry> SECURITY_COMPARATOR =
            ComparatorUtil.accessorNullsFirst(row -> null == row.getSecurity() ? null : row.getSecurity().getSymbol());

    private final PositionTableState tableState;
    /**
     * Used when no column is chosen or the column has no comparator; never null after
     * construction.
     */
    private final Comparator<? super BasePositionRowEntry> defaultComparator;
    /**
     * Row managers by underlying security; a change to this map schedules a sort.
     */
    private final ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap;
    /**
     * Lazy, so each of these sorters is made only once a sort needs it.
     */
    private final Lazy<PositionTableSorterOrderChains> orderChainsSorter;
    private final Lazy<PositionTableSorterCustomPositionGroups> customGroupsSorter;
    /**
     * Bond rows by position; handed to the custom-group and order-chain sorters before they sort,
     * and a change to the map schedules a sort.
     */
    private final ArrayProxyMap<PositionEntry, BondPositionTablePositionRowEntry> bondRowEntryMap;
    private final PositionTableSorterCategoryGroupsFactory categoryGroupsSorterFactory;
    private final QuoteService quoteService;
    private final RunLoopUpdater sortUpdater;
    /**
     * Its contents are replaced as a whole on each sort.
     */
    private final BouleArray<BasePositionRowEntry> sortedEntries = new ArrayProxy<>();
    /**
     * Replaced by a new list on each sort.
     */
    private List<BasePositionRowEntry> flattenedEntries = new ArrayList<>();
    /**
     * Built on the first sort in ASSET_TYPE mode and reused afterwards, keeping its links to this
     * manager and to the custom-group sorter.
     */
    private PositionTableSorter assetTypeSorter;

    /** A null default comparator orders by security. */
    public PositionTableSortManager(RunLoop runLoop, Comparator<? super BasePositionRowEntry> defaultComparator, PositionTableState tableState,
                                    ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap, Lazy<PositionTableSorterOrderChains> orderChainsSorter,
                                    Lazy<PositionTableSorterCustomPositionGroups> customGroupsSorter,
                                    ArrayProxyMap<PositionEntry, BondPositionTablePositionRowEntry> bondRowEntryMap,
                                    PositionTableSorterCategoryGroupsFactory categoryGroupsSorterFactory, QuoteService quoteService) {
        this.tableState = tableState;
        // With a null argument, rows go by security symbol, and rows without a security come
        // first.
        this.defaultComparator = null == defaultComparator ? SECURITY_COMPARATOR : defaultComparator;
        this.rowManagerMap = rowManagerMap;
        this.orderChainsSorter = orderChainsSorter;
        this.customGroupsSorter = customGroupsSorter;
        this.bondRowEntryMap = bondRowEntryMap;
        this.categoryGroupsSorterFactory = categoryGroupsSorterFactory;
        this.quoteService = quoteService;
        // Scheduling goes through a run-loop throttle, so the sort runs at a limited rate rather
        // than once per change. A sort is scheduled by any sort-state or table-state property and
        // by any change to the two maps.
        sortUpdater = RunLoopUpdater.wrap(runLoop.throttle(33, this::sort))
                .on(tableState, BouleTableSortState.Property.values())
                .on(tableState, PositionTableState.Property.values())
                .on(rowManagerMap)
                .on(bondRowEntryMap);
    }

    /** An open row: its position has a quantity. */
    public static boolean isValidEntry(PositionTableRowEntry entry) {
        // A row without a position entry counts as closed.
        return null != entry.getPositionEntry() && entry.getPositionEntry().isValid();
    }

    public RunLoopUpdater getSortUpdater() {
        return sortUpdater;
    }

    /**
     * Only schedules the sort, so the rows change later on the run loop; row managers call this
     * when their positions or working orders change.
     */
    public void scheduleUpdate() {
        sortUpdater.schedule();
    }

    /** The rows shown. */
    public BouleArray<BasePositionRowEntry> getSortedEntries() {
        return sortedEntries;
    }

    /** The rows shown, each collapsed header followed by the rows it hides. */
    public List<BasePositionRowEntry> getFlattenedEntriesCopy() {
        // A copy, so callers may change it without touching this manager's list.
        return new ArrayList<>(flattenedEntries);
    }

    /** The quotes the rows show. */
    public QuoteService getQuoteService() {
        // Each row manager subscribes to its underlying's quote through this service.
        return quoteService;
    }

    private void sort() {
        BouleColumnType<BasePositionRowEntry> column = tableState.getSortColumn();
        // For example, with no sort column and a null default comparator at construction, rows go
        // by security symbol.
        Comparator<? super BasePositionRowEntry> columnComparator = null == column || null == column.getComparator() ? defaultComparator : column.getComparator();
        // Wrapping gives one comparator type, so reversed() below yields the type the sorter
        // takes.
        Comparator<BasePositionRowEntry> comparator = columnComparator::compare;
        // Refreshed on each sort, because the custom-group sorter serves the default mode and is
        // also used inside the asset-type sorter.
        customGroupsSorter.get().setBondEntries(bondRowEntryMap);
        // Descending order reverses the whole comparator, including where nulls go; with
        // SECURITY_COMPARATOR, rows without a security then come last.
        List<BasePositionRowEntry> rows = getSorter().sort(tableState.isSortAscending() ? comparator : comparator.reversed(), rowManagerMap, tableState);
        sortedEntries.setAll(rows);
        flattenedEntries = new ArrayList<>();
        // Flattened from the same rows, so both views agree after every sort.
        flatten(rows, flattenedEntries);
    }

    private PositionTableSorter getSorter() {
        // UNDERLYING, which has no case of its own, falls to the default branch and uses the
        // custom-group sorter.
        switch (tableState.getGroupMode()) {
            case NONE:
                // The flat list keeps no state of its own, so a method reference serves as the
                // sorter.
                return this::sortWithoutHeaders;
            case ASSET_TYPE:
                if (null == assetTypeSorter) {
                    // Each row goes with its underlying's kind; only rows without a security have none.
                    assetTypeSorter = categoryGroupsSorterFactory.create(this, customGroupsSorter.get(), row -> null == row.getSecurity()
                            ? null : TextBundle.SECURITY.getNestedText(row.getSecurity().getUnderlyingSecurity().getAssetType()));
                }
                return assetTypeSorter;
            case ORDER_CHAINS:
                // Gives the order-chain sorter the sort updater and the current bond rows each
                // time before it sorts.
                orderChainsSorter.get().on(sortUpdater);
                orderChainsSorter.get().setBondEntries(bondRowEntryMap);
                return orderChainsSorter.get();
            default:
                return customGroupsSorter.get();
        }
    }

    /** Every included position and bond in one list, without headers or working orders. */
    private List<BasePositionRowEntry> sortWithoutHeaders(Comparator<? super BasePositionRowEntry> comparator,
                                                          ArrayProxyMap<Security, PositionTableRowManager> rowManagers, PositionTableState state) {
        List<BasePositionRowEntry> rows = new ArrayList<>();
        for (PositionTableRowManager rowManager : rowManagers) {
            for (PositionTableRowEntry row : rowManager.getPositionRowEntries()) {
                // A row stays if SecurityEntriesUtil.isAcceptable accepts it for the table state
                // and it is open or closed rows are included; for example, a closed position shows
                // only when includesClosedPositions is true.
                if (SecurityEntriesUtil.isAcceptable(row.getPositionEntry(), state) && (isValidEntry(row) || state.includesClosedPositions())) {
                    rows.add(row);
                }
            }
        }
        if (state.includesBonds()) {
            // Bond rows are added without the isAcceptable or open check, and then sorted together
            // with the positions.
            rows.addAll(bondRowEntryMap);
        }
        // A single sort over all rows, so rows of different underlyings mix by the comparator
        // alone.
        rows.sort(comparator);
        return rows;
    }

    private static void flatten(List<? extends BasePositionRowEntry> rows, List<BasePositionRowEntry> flattened) {
        for (BasePositionRowEntry row : rows) {
            flattened.add(row);
            // Only the two header kinds carry a row manager; any other row adds just itself.
            AbstractPositionTableRowManager rowManager = row instanceof PositionTableUniqueRowEntry ? ((PositionTableUniqueRowEntry) row).getRowManager()
                    : row instanceof PositionTableCategoryHeaderRowEntry ? ((PositionTableCategoryHeaderRowEntry) row).getRowManager() : null;
            // The rows hidden by a collapsed header go right after it, and the call recurses, so
            // nested headers place their own hidden rows the same way. An expanded header adds
            // nothing here, since its rows are already among the sorted rows.
            if (null != rowManager && !row.isExpanded()) {
                flatten(rowManager.getVisibleRowEntries(), flattened);
            }
        }
    }
}
