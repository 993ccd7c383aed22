package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleUtil;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.ui.manager.UniquePositionEntries;
import com.dough.util.ArrayProxy;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tasty.ui.position.model.PositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableRowEntry;
import tasty.ui.position.model.PositionTableUniqueRowEntry;
import tasty.ui.position.model.SimpleWorkingOrderSummaryPositionTableRowEntry;
import tasty.ui.position.model.WorkingOrderSummaryPositionTableRowEntry;

/**
 * The rows of one underlying under its header: a row for each of its positions in the included
 * accounts, open or closed, and one for each working order. The rows follow the positions and the
 * orders, and each change has the table laid out again.
 */
public class PositionTableRowManager extends AbstractPositionTableRowManager {
	public enum Property implements Key {
		hasMoreThanOneAccount,
		expanded
	}

	private final UniquePositionEntries uniquePositionEntries;
	private final BouleArray<OrderStatus> workingOrderStatuses;
	private final UnderlyingQuote underlyingQuote;
	private final PositionTableUniqueRowEntry header = new PositionTableUniqueRowEntry(this);
	private final BouleArray<WorkingOrderSummaryPositionTableRowEntry> workingRowEntries = new ArrayProxy<>();
	private final TearDownable listeners;
	private Map<PositionEntry, PositionTablePositionRowEntry> positionRowEntries = new LinkedHashMap<>();
	private List<PositionEntry> visiblePositionEntries = new ArrayList<>();
	private PositionTableSorterPositionGroupResult positionGroupResult;

	@AssistedInject
	public PositionTableRowManager(@Assisted UniquePositionEntries uniquePositionEntries, @Assisted BouleArray<OrderStatus> workingOrderStatuses, @Assisted PositionTableSortManager sortManager) {
		super(sortManager);
		this.uniquePositionEntries = uniquePositionEntries;
		this.workingOrderStatuses = workingOrderStatuses;
		Quote quote = sortManager.getQuoteService().subscribe(uniquePositionEntries.getUnderlyingSecurity());
		this.underlyingQuote = quote instanceof UnderlyingQuote ? (UnderlyingQuote) quote : null;
		// The valid entries change with a quantity, which moves a row between open and closed.
		listeners = BouleUtil.multiTearDown(
				uniquePositionEntries.getEntries().addSimpleArrayListener(entries -> updatePositionRows()),
				uniquePositionEntries.getValidEntries().addSimpleArrayListener(entries -> sortManager.scheduleUpdate()),
				workingOrderStatuses.addSimpleArrayListener(statuses -> updateWorkingRows()));
		updatePositionRows();
		updateWorkingRows();
	}

	public Security getUnderlyingSecurity() {
		return uniquePositionEntries.getUnderlyingSecurity();
	}

	public UniquePositionEntries getUniquePositionEntries() {
		return uniquePositionEntries;
	}

	/** The quote of the underlying; null for one without an underlying quote. */
	public UnderlyingQuote getUnderlyingQuote() {
		return underlyingQuote;
	}

	public PositionTableUniqueRowEntry getHeader() {
		return header;
	}

	public boolean hasPositionRowEntries() {
		return !positionRowEntries.isEmpty();
	}

	/** A copy of the position rows, in the order of the entries. */
	public List<PositionTableRowEntry> getPositionRowEntries() {
		return new ArrayList<>(positionRowEntries.values());
	}

	@Override
	public BouleArray<OrderStatus> getWorkingOrderStatuses() {
		return workingOrderStatuses;
	}

	@Override
	public boolean hasWorkingRowEntries() {
		return !workingRowEntries.isEmpty();
	}

	@Override
	public BouleArray<WorkingOrderSummaryPositionTableRowEntry> getWorkingRowEntries() {
		return workingRowEntries;
	}

	/** The positions and group shares the table shows for the underlying. */
	public List<PositionEntry> getVisiblePositionEntries() {
		return visiblePositionEntries;
	}

	/** How the rows were laid out with position groups; null while no group is shown. */
	public PositionTableSorterPositionGroupResult getPositionGroupResult() {
		return positionGroupResult;
	}

	public void setVisiblePositionEntries(List<PositionEntry> entries) {
		positionGroupResult = null;
		visiblePositionEntries = entries;
	}

	public void setPositionGroupResult(PositionTableSorterPositionGroupResult result) {
		positionGroupResult = result;
		visiblePositionEntries = result.visiblePositionEntries;
	}

	@Override
	public void tearDown() {
		super.tearDown();
		listeners.tearDown();
	}

	/** Keeps the row of each entry still held, so a row stays the same object. */
	private void updatePositionRows() {
		Map<PositionEntry, PositionTablePositionRowEntry> rows = new LinkedHashMap<>();
		for (PositionEntry entry : uniquePositionEntries.getEntries()) {
			PositionTablePositionRowEntry row = positionRowEntries.get(entry);
			rows.put(entry, null == row ? new PositionTablePositionRowEntry(entry, underlyingQuote) : row);
		}
		positionRowEntries = rows;
		setHasMoreThanOneAccount(PositionRowEntryUtil.doPositionsRepresentMultipleAccounts(rows.keySet()));
		sortManager.scheduleUpdate();
	}

	private void updateWorkingRows() {
		workingRowEntries.setAll(workingOrderStatuses.stream().map(SimpleWorkingOrderSummaryPositionTableRowEntry::new).collect(Collectors.toList()));
		sortManager.scheduleUpdate();
	}
}
