/*
 * Dagger generates this factory: create passes its three arguments to the assisted constructor of
 * PositionTableRowManager and injects the rest.
 */
package tasty.ui.position;

import com.dough.boule.BouleArray;
import com.dough.trade.model.OrderStatus;
import com.dough.ui.manager.UniquePositionEntries;

import dagger.assisted.AssistedFactory;

/**
 * Makes the row manager of one underlying.
 */
@AssistedFactory
public interface PositionTableRowManagerFactory {
    PositionTableRowManager create(UniquePositionEntries uniquePositionEntries, BouleArray<OrderStatus> workingOrderStatuses, PositionTableSortManager sortManager);
}
