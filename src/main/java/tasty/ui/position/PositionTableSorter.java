/*
 * Defines how a sorter turns per-security row managers into the flat, ordered list of rows the
 * position table shows, and gives implementers two shared helpers. updateVisibleExpandedEntries
 * clears separator flags and can add working-order rows to a group. It then stores the group's
 * visible rows on its manager and emits the header, followed by the children only when the header
 * is expanded. updateOnlyWorkingEntries sorts a manager's working-order summaries and appends each
 * summary followed by its leg rows.
 */
package tasty.ui.position;

import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.Security;
import com.dough.util.ArrayProxyMap;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tasty.common.util.ListUtil;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.PositionTableRowEntry;
import tasty.ui.position.model.WorkingOrderLegPositionTableRowEntry;
import tasty.ui.position.model.WorkingOrderSummaryPositionTableRowEntry;

public interface PositionTableSorter {

	/**
	 * Pairs registering and removing a RunLoopUpdater.
	 */
	public static interface Listenable {
		public void on(RunLoopUpdater updater);
		public void off(RunLoopUpdater updater);
	}

	/**
	 * Any call that an implementer does not override fails with UnsupportedOperationException;
	 * both sorters shown implement only the ArrayProxyMap overload.
	 */
	@Deprecated
	default List<BasePositionRowEntry> sort(Comparator<? super BasePositionRowEntry> comparator, PositionTableRowManagerMap rowManagerMap, PositionTableState tableState) {
		throw new UnsupportedOperationException("deprecated");
	}

	/**
	 * Returns rows in display order, with each header directly followed by the children it shows.
	 */
	List<BasePositionRowEntry> sort(Comparator<? super BasePositionRowEntry> comparator, ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap, PositionTableState tableState);

	default void updateVisibleExpandedEntries(AbstractPositionTableRowManager manager, List<PositionTableRowEntry> filteredEntries, List<BasePositionRowEntry> finalEntries, BasePositionRowEntry header, Comparator<? super BasePositionRowEntry> comparator, boolean includeWorking) {
		// Every flag is cleared first so that only the last visible row of the group ends up with
		// a separator, which is set further down.
		header.setBelowSeparatorNeeded(false);
		for (PositionTableRowEntry entry : filteredEntries)
			entry.setBelowSeparatorNeeded(false);
		// Working rows are appended to filteredEntries itself, not finalEntries, so they follow
		// the position rows and are stored on the manager as visible rows along with them.
		if (includeWorking)
			updateOnlyWorkingEntries(manager, comparator, filteredEntries, false);
		manager.setVisibleRowEntriesPackagePrivate(filteredEntries);

		// A group with no rows contributes nothing, not even its header.
		if (!filteredEntries.isEmpty()) {
			// The last child draws a separator only while the manager is expanded; when the header
			// is collapsed the children are not added at all.
			ListUtil.getLast(filteredEntries).setBelowSeparatorNeeded(manager.isExpanded());
			finalEntries.add(header);
			if (header.isExpanded())
				finalEntries.addAll(filteredEntries);
		}
	}

	/**
	 * Sorts the summaries with the caller's comparator, then appends each summary followed by all
	 * of its legs, every one with its separator cleared. When onlyWorkingOrder is true, each
	 * summary is marked as a header and the last leg of the last summary gets a separator; if that
	 * summary has no legs, nothing is marked.
	 */
	@SuppressWarnings("ConstantConditions")
	default void updateOnlyWorkingEntries(AbstractPositionTableRowManager manager, Comparator<? super BasePositionRowEntry> comparator, List<? super PositionTableRowEntry> finalEntries, boolean onlyWorkingOrder) {
		List<WorkingOrderSummaryPositionTableRowEntry> workingRowEntries = manager.getWorkingRowEntries();
		Collections.sort(workingRowEntries, comparator);
		for (WorkingOrderSummaryPositionTableRowEntry workingRowEntry : workingRowEntries) {
			workingRowEntry.setHeader(onlyWorkingOrder);
			workingRowEntry.setBelowSeparatorNeeded(false);
			finalEntries.add(workingRowEntry);
			List<WorkingOrderLegPositionTableRowEntry> legRows = workingRowEntry.getLegRows();
			for (WorkingOrderLegPositionTableRowEntry legRow : legRows)
				legRow.setBelowSeparatorNeeded(false);
			finalEntries.addAll(legRows);
		}
		if (onlyWorkingOrder) {
			// The only shown call that passes true first checks hasWorkingRowEntries, so the
			// summary list is expected to be non-empty here.
			WorkingOrderSummaryPositionTableRowEntry lastSummary = ListUtil.getLast(workingRowEntries);
			WorkingOrderLegPositionTableRowEntry lastLeg = ListUtil.getLast(lastSummary.getLegRows());
			if (lastLeg != null)
				lastLeg.setBelowSeparatorNeeded(true);
		}
	}
}
