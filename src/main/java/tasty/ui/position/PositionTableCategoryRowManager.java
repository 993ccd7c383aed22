package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.PositionEntry;
import com.dough.util.ArrayProxy;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import tasty.ui.position.model.WorkingOrderSummaryPositionTableRowEntry;

/**
 * The rows of one category under its header, with the positions and working orders of its
 * underlyings. The working orders show under their underlyings, so the category adds no rows for
 * them.
 */
public class PositionTableCategoryRowManager extends AbstractPositionTableRowManager {
	private final BouleArray<PositionEntry> positionEntries = new ArrayProxy<>();
	private final BouleArray<OrderStatus> workingOrderStatuses = new ArrayProxy<>();
	private final BouleArray<WorkingOrderSummaryPositionTableRowEntry> workingRowEntries = new ArrayProxy<>();

	@AssistedInject
	public PositionTableCategoryRowManager(@Assisted PositionTableSortManager sortManager) {
		super(sortManager);
	}

	public BouleArray<PositionEntry> getPositionEntries() {
		return positionEntries;
	}

	@Override
	public BouleArray<OrderStatus> getWorkingOrderStatuses() {
		return workingOrderStatuses;
	}

	/** Always empty. */
	@Override
	public BouleArray<WorkingOrderSummaryPositionTableRowEntry> getWorkingRowEntries() {
		return workingRowEntries;
	}

	@Override
	public boolean hasWorkingRowEntries() {
		return false;
	}
}
