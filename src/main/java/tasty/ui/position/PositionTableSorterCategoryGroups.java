/*
 * Wraps another sorter and regroups its output into category sections keyed by the string
 * categoryGetter returns for each row. Rows with a null key pass straight through, ahead of every
 * section. Keyed rows are bucketed in a TreeMap, so sections come out in ascending key order, each
 * led by a header that carries summary statistics over the section's unique rows. Row managers and
 * stats updaters are cached per key, so a key reuses the same objects on every sort. Rows under
 * UNGROUPED_KEY are appended last, with no header.
 */
package tasty.ui.position;

import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.position.BouleablePositionStatistics;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.util.ArrayProxy;
import com.dough.util.ArrayProxyMap;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import tasty.common.util.MapOfList;
import tasty.runloop.RunLoop;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.PositionTableCategoryHeaderRowEntry;
import tasty.ui.position.model.PositionTableRowEntry;
import tasty.ui.position.model.PositionTableUniqueRowEntry;

@SuppressWarnings("RedundantTypeArguments")
public class PositionTableSorterCategoryGroups implements PositionTableSorter {

	private final PositionTableSortManager sortManager;
	private final PositionTableSorter parent;
	private final Function<BasePositionRowEntry, String> categoryGetter;
	private final AccountStatisticsUpdateManager accountStatisticsUpdateManager;
	private final RunLoop runLoop;
	private final PositionTableCategoryRowManagerFactory rowManagerFactory;

	/**
	 * Holds one manager per category key, created the first time the key is seen; this class never
	 * removes entries.
	 */
	private final Map<String, PositionTableCategoryRowManager> rowManagers = new HashMap<>();
	/**
	 * Holds one stats updater per key, reused across sorts in the same way as rowManagers.
	 */
	private final Map<String, PositionDetailStatsUpdater> statsUpdaters = new HashMap<>();

	@AssistedInject
	public PositionTableSorterCategoryGroups(@Assisted PositionTableSortManager sortManager, @Assisted PositionTableSorter parent, @Assisted Function<BasePositionRowEntry, String> categoryGetter, AccountStatisticsUpdateManager accountStatisticsUpdateManager, RunLoop runLoop, PositionTableCategoryRowManagerFactory rowManagerFactory) {
		this.sortManager = sortManager;
		this.parent = parent;
		this.categoryGetter = categoryGetter;
		this.accountStatisticsUpdateManager = accountStatisticsUpdateManager;
		this.runLoop = runLoop;
		this.rowManagerFactory = rowManagerFactory;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, PositionTableCategoryRowManager> getRowManagers() {
		return rowManagers;
	}

	/**
	 * Key for rows that belong to no section; they are placed after all headed sections, with no
	 * header of their own.
	 */
	public static final String UNGROUPED_KEY = "";

	private static boolean isUngrouped(String key) {
		return UNGROUPED_KEY.equals(key);
	}

	@Override
	public List<BasePositionRowEntry> sort(Comparator<? super BasePositionRowEntry> comparator, ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap, PositionTableState tableState) {
		List<BasePositionRowEntry> finalEntries = new ArrayList<>();

		// TreeMap keeps the keys sorted, so sections appear in String order, e.g. "Energy" before
		// "Tech"; within a key, rows keep the order the parent sorter produced.
		MapOfList<String, PositionTableRowEntry> grouped = new MapOfList<>(TreeMap::new, ArrayList::new);
		for (BasePositionRowEntry rowEntry : parent.sort(comparator, rowManagerMap, tableState)) {
			String key = categoryGetter.apply(rowEntry);
			// A null key means the row joins no category, so it is emitted at once, ahead of every
			// section.
			if (null == key) {
				finalEntries.add(rowEntry);
			} else {
				// The cast assumes every row with a non-null key is a PositionTableRowEntry; any
				// other entry type throws ClassCastException here.
				grouped.put(key, (PositionTableRowEntry) rowEntry);
			}
		}

		for (Map.Entry<String, List<PositionTableRowEntry>> entry : grouped.getMap().entrySet()) {
			String key = entry.getKey();
			List<PositionTableRowEntry> rowEntries = entry.getValue();

			// UNGROUPED_KEY rows are emitted after this loop instead of getting a header.
			if (isUngrouped(key) || rowEntries.isEmpty())
				continue;
			PositionTableCategoryRowManager manager = rowManagers.computeIfAbsent(key, k -> rowManagerFactory.create(sortManager));
			ArrayProxy<PositionEntry> positionEntries = new ArrayProxy<>();
			List<OrderStatus> workingOrderStatuses = new ArrayList<>();
			// Only unique rows carry position entries and working statuses, so other row kinds add
			// nothing to the section's totals.
			for (PositionTableRowEntry row : rowEntries) {
				if (!(row instanceof PositionTableUniqueRowEntry))
					continue;
				PositionTableUniqueRowEntry uniqueRowEntry = (PositionTableUniqueRowEntry) row;
				PositionTableRowManager uniqueRowManager = uniqueRowEntry.getRowManager();
				positionEntries.addAll(uniqueRowEntry.getUniquePositionEntries().getEntries());
				workingOrderStatuses.addAll(uniqueRowManager.getWorkingOrderStatuses());
			}
			// The cached manager is given this sort's entries and statuses on every call.
			manager.getPositionEntries().setAll(positionEntries);
			manager.getWorkingOrderStatuses().setAll(workingOrderStatuses);

			// The updater is created once per key; later sorts only swap in its position entries,
			// and the header reads the summary statistics from it.
			PositionDetailStatsUpdater updater = statsUpdaters.computeIfAbsent(key, k -> new PositionDetailStatsUpdater(accountStatisticsUpdateManager, runLoop, true));
			updater.setPositionEntries(positionEntries);
			BouleablePositionStatistics statistics = updater.getSummaryPositionStatistics();

			// A new header is built on every sort, but the manager it refers to is the cached one.
			PositionTableCategoryHeaderRowEntry header = new PositionTableCategoryHeaderRowEntry(key, statistics, manager);

			// Emits the header and, if expanded, its rows; working-order rows are added only when
			// the table state includes them.
			updateVisibleExpandedEntries(manager, rowEntries, finalEntries, header, comparator, tableState.includesWorking());
		}

		if (grouped.getMap().containsKey(UNGROUPED_KEY))
			finalEntries.addAll(grouped.get(UNGROUPED_KEY));

		return finalEntries;
	}
}
