/*
 * Builds the position table's rows when custom position groups are shown. Each security's header
 * row and, if enabled, the bond rows are sorted together. Bonds pass through as single rows. A
 * security with positions has its acceptable rows split into open and closed, then regrouped by
 * enrich into the position groups from CustomPositionGroupManager, matched by account and
 * security. A security with only working orders contributes just those orders, and the grouping
 * result is written back onto each row manager.
 */
package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionEntryDelegated;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.PositionGroups;
import com.dough.trade.model.Security;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.util.ArrayProxyMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tasty.common.util.Tuple;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableGroupHeaderRowEntry;
import tasty.ui.position.model.PositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableRowEntry;
import tasty.ui.position.model.PositionTableUniqueRowEntry;

@SuppressWarnings("RedundantTypeArguments")
public class PositionTableSorterCustomPositionGroups implements PositionTableSorter {

	private CustomPositionGroupManager customPositionGroupManager;
	/**
	 * Must be set through setBondEntries before any sort whose table state includes bonds, since
	 * adding a null collection to allEntries throws NullPointerException.
	 */
	private BouleArray<BondPositionTablePositionRowEntry> bondEntries;

	@Inject
	public PositionTableSorterCustomPositionGroups(CustomPositionGroupManager customPositionGroupManager) {
		this.customPositionGroupManager = customPositionGroupManager;
	}

	CustomPositionGroupManager getCustomPositionGroupManager() {
		return customPositionGroupManager;
	}

	public void setBondEntries(BouleArray<BondPositionTablePositionRowEntry> bondEntries) {
		this.bondEntries = bondEntries;
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public List<BasePositionRowEntry> sort(Comparator<? super BasePositionRowEntry> comparator, ArrayProxyMap<Security, PositionTableRowManager> rowManagerMap, PositionTableState tableState) {

		// One header row per security in the row map; these are the units that get sorted and
		// expanded.
		List<PositionTableUniqueRowEntry> underlyingRows = PositionRowEntryUtil.getHeaderRows(rowManagerMap);

		List<BasePositionRowEntry> allEntries = new ArrayList<>(underlyingRows);
		if (tableState.includesBonds())
			allEntries.addAll(bondEntries);
		// Headers and bonds share one comparator, so bonds are interleaved with the securities
		// rather than placed in a block.
		allEntries.sort(comparator);

		List<BasePositionRowEntry> finalEntries = new ArrayList<>();

		boolean includeWorking = tableState.includesWorking();

		for (BasePositionRowEntry row : allEntries) {

			if (row instanceof BondPositionTablePositionRowEntry) {
				finalEntries.add(row);
				continue;
			}

			// Every non-bond row here comes from getHeaderRows, so the cast holds.
			PositionTableUniqueRowEntry underlyingRow = (PositionTableUniqueRowEntry) row;
			PositionTableRowManager manager = underlyingRow.getRowManager();

			if (manager.hasPositionRowEntries()) {

				List<PositionTableRowEntry> filteredEntries = new ArrayList<>();
				List<PositionTableRowEntry> closedEntries = new ArrayList<>();

				for (PositionTableRowEntry entry : manager.getPositionRowEntries()) {
					// Rows that the table state does not accept are dropped entirely, counted as
					// neither open nor closed.
					if (!SecurityEntriesUtil.isAcceptable(entry.getPositionEntry(), tableState))
						continue;
					// Invalid entries are set aside as closed and shown only when the state
					// includes closed positions, after all open rows.
					if (PositionTableSortManager.isValidEntry(entry))
						filteredEntries.add(entry);
					else
						closedEntries.add(entry);
				}

				// Open rows use the fixed security order, while closed rows below use the caller's
				// comparator.
				filteredEntries.sort(PositionTableSortManager.SECURITY_COMPARATOR);

				if (tableState.includesClosedPositions()) {
					closedEntries.sort(comparator);
					filteredEntries.addAll(closedEntries);
				}

				PositionTableSorterPositionGroupResult result = enrich(manager, filteredEntries, comparator);

				// result.filteredEntries is the regrouped list, including group headers, and it
				// becomes the manager's set of visible rows.
				updateVisibleExpandedEntries(manager, result.filteredEntries, finalEntries, underlyingRow, comparator, includeWorking);

				// With no matching group only the visible entries are stored; otherwise the whole
				// result is stored, so the manager also receives its groups.
				if (result.visibleGroups.isEmpty())
					manager.setVisiblePositionEntries(result.visiblePositionEntries);
				else
					manager.setPositionGroupResult(result);

				underlyingRow.setRepresentsMultipleAccounts(PositionRowEntryUtil.doPositionsRepresentMultipleAccounts(result.visiblePositionEntries));
				
			} else if (includeWorking && manager.hasWorkingRowEntries()) {
				updateOnlyWorkingEntries(manager, comparator, finalEntries, true);
			}

		}

		return finalEntries;
	}

	/**
	 * Delegated entries are unwrapped to their source, so a group member and the table row for the
	 * same position produce equal account and security keys.
	 */
	private static Tuple<Account, Security> getPositionEntryKey(PositionEntry entry) {
		if (entry instanceof PositionEntryDelegated)
			entry = ((PositionEntryDelegated) entry).getSource();
		return Tuple.of(entry.getAccount(), entry.getSecurity());
	}

	/**
	 * Only PositionTablePositionRowEntry rows are keyed, and a later row with the same account and
	 * security replaces an earlier one; enrich's output holds only these rows plus group headers.
	 */
	private static Map<Tuple<Account, Security>, PositionTablePositionRowEntry> createRowEntriesMap(List<PositionTableRowEntry> rowEntries) {
		Map<Tuple<Account, Security>, PositionTablePositionRowEntry> rowEntriesMap = new HashMap<>();

		for (PositionTableRowEntry rowEntry : rowEntries) {
			if (rowEntry instanceof PositionTablePositionRowEntry) {
				Tuple<Account, Security> key = getPositionEntryKey(rowEntry.getPositionEntry());
				rowEntriesMap.put(key, (PositionTablePositionRowEntry) rowEntry);
			}
		}

		return rowEntriesMap;
	}

	@SuppressWarnings("ConstantConditions")
	private PositionTableSorterPositionGroupResult enrich(PositionTableRowManager manager, List<PositionTableRowEntry> rowEntries, Comparator<? super BasePositionRowEntry> comparator) {

		// Empty input returns the shared empty result without scanning any groups.
		if (rowEntries.isEmpty())
			return PositionTableSorterPositionGroupResult.empty();

		Map<Tuple<Account, Security>, PositionTablePositionRowEntry> rowEntriesMap = createRowEntriesMap(rowEntries);

		List<PositionTableGroupHeaderRowEntry> groupRowEntries = new ArrayList<>();
		List<PositionGroup> visiblePositionGroups = new ArrayList<>();
		List<PositionEntry> visiblePositionEntries = new ArrayList<>();

		// Walks every group of every account; a group is shown when at least one of its entries
		// matches a row still in the map.
		for (CustomPositionGroupManager.AccountPositionGroups accountGroups : customPositionGroupManager.getAccountPositionGroupsMap().values()) {
			for (PositionGroups groups : accountGroups.values()) {
				for (PositionGroup group : groups.values()) {

					List<PositionEntryDelegated> visibleEntries = new ArrayList<>();

					for (PositionEntryDelegated delegated : group.getEntries()) {

						// Members whose row was filtered out, belongs to another security or was
						// already claimed are skipped, so a group may show only some of its
						// members.
						PositionTableRowEntry rowEntry = rowEntriesMap.get(getPositionEntryKey(delegated));
						if (null == rowEntry)
							continue;

						visibleEntries.add(delegated);
					}

					if (visibleEntries.isEmpty())
						continue;

					PositionTableGroupHeaderRowEntry groupRowEntry = new PositionTableGroupHeaderRowEntry(manager, group);
					groupRowEntries.add(groupRowEntry);

					visiblePositionGroups.add(group);

					for (PositionEntryDelegated delegated : visibleEntries) {
						// Removing the row claims it for this group, so a row matched by two
						// groups appears only under the first, and whatever remains in the map is
						// ungrouped.
						PositionTableRowEntry rowEntry = rowEntriesMap.remove(getPositionEntryKey(delegated));
						groupRowEntry.addChildEntry(delegated, rowEntry);
						visiblePositionEntries.add(delegated);
					}

					groupRowEntry.sortChildEntries(comparator);

				}
			}
		}

		// Group headers are ordered by the caller's comparator.
		groupRowEntries.sort(comparator);

		List<PositionTableRowEntry> accumulator = new ArrayList<>();

		// Ungrouped rows come first, in security order, then each group header followed by its
		// children; e.g. rows A and B with B in group G give [A, G, B].
		List<PositionTablePositionRowEntry> ungroupedEntries = new ArrayList<>();
		ungroupedEntries.addAll(rowEntriesMap.values());
		ungroupedEntries.sort(PositionTableSortManager.SECURITY_COMPARATOR);
		accumulator.addAll(ungroupedEntries);

		// visiblePositionEntries ends up with grouped delegates first and ungrouped entries after
		// them, the reverse of the row order.
		ungroupedEntries.stream().map(PositionTablePositionRowEntry::getPositionEntry).forEach(visiblePositionEntries::add);

		for (PositionTableGroupHeaderRowEntry groupRowEntry : groupRowEntries) {
			accumulator.add(groupRowEntry);
			List<PositionTablePositionRowEntry> childRowEntries = groupRowEntry.getChildEntries();
			childRowEntries.sort(PositionTableSortManager.SECURITY_COMPARATOR);
			accumulator.addAll(childRowEntries);
		}

		return new PositionTableSorterPositionGroupResult(accumulator, visiblePositionEntries, visiblePositionGroups, ungroupedEntries);
	}

}
