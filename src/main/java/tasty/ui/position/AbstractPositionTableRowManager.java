/*
 * Keeps the UI state of a position table's rows: an expanded flag and a multi-account flag as
 * observable properties, plus the list of rows now visible. The expanded property is registered
 * with the sort manager's updater when the object is built and removed again in tearDown, so
 * tearDown must run for that registration to go away. Subclasses supply the working-order rows and
 * their order statuses.
 */
package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.trade.model.OrderStatus;
import com.dough.util.UniqueArrayProxy;

import java.util.List;

import jsinterop.annotations.JsMethod;

import tasty.ui.position.model.PositionTableRowEntry;
import tasty.ui.position.model.WorkingOrderSummaryPositionTableRowEntry;

public abstract class AbstractPositionTableRowManager extends BouleObject {
	protected final PositionTableSortManager sortManager;
	private final  BouleBooleanProperty            hasMoreThanOneAccount = new BouleBooleanProperty(this, PositionTableRowManager.Property.hasMoreThanOneAccount);
	private final BouleBooleanProperty expanded = new BouleBooleanProperty(this, PositionTableRowManager.Property.expanded);

	private final UniqueArrayProxy<PositionTableRowEntry> visibleRowEntries = new UniqueArrayProxy<>();

	public AbstractPositionTableRowManager(PositionTableSortManager sortManager) {
		this.sortManager = sortManager;
		// From here on the sort updater is tied to the expanded property; tearDown removes this
		// same property, so both calls must use expandedProperty().
		sortManager.getSortUpdater().on(expandedProperty());
	}



	@Override
	public void tearDown() {
		sortManager.getSortUpdater().off(expandedProperty());
	}

	@JsMethod
	public BouleBooleanProperty expandedProperty() {
		return expanded;
	}
	public boolean isExpanded() { return expanded.getValue(); }
	public void setExpanded(boolean b) { expanded.setValue(b); }
	public void expand() {setExpanded(true);}
	public void collapse() {setExpanded(false);}
	@JsMethod
	public BouleBooleanReadOnlyProperty hasMoreThanOneAccountProperty() { return hasMoreThanOneAccount; }
	public boolean hasMoreThanOneAccount() { return hasMoreThanOneAccount.getValue(); }
	/**
	 * Only subclasses and this package can set the flag; outside callers get it read-only through
	 * hasMoreThanOneAccountProperty.
	 */
	protected void setHasMoreThanOneAccount(boolean b) { hasMoreThanOneAccount.setValue(b); }

	public abstract BouleArray<WorkingOrderSummaryPositionTableRowEntry> getWorkingRowEntries();
	public BouleArray<PositionTableRowEntry> getVisibleRowEntries() { return visibleRowEntries; }
	/**
	 * Replaces the whole visible list with the contents of the update instead of merging them.
	 */
	void setVisibleRowEntriesPackagePrivate(List<PositionTableRowEntry> update) { visibleRowEntries.setAll(update); }
	@Deprecated
	public void setVisibleRowEntries(List<PositionTableRowEntry> update) { setVisibleRowEntriesPackagePrivate(update); }
	public abstract boolean hasWorkingRowEntries();
	public abstract BouleArray<OrderStatus> getWorkingOrderStatuses();
}
