/*
 * Wraps each underlying's live order list from UnderlyingOrderStatusesManager in a
 * UnifiedOrderStatusStateFilter, made on the first request and cached per underlying. get returns
 * that filter's filtered order statuses.
 */
package tasty.ui.orderstatus;

import com.dough.boule.BouleArray;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.Security;

import dagger.Reusable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.account.UnifiedOrderStatusStateFilter;

/**
 * The working orders of the included accounts, one live list per underlying.
 */
@Reusable
public class UnderlyingWorkingOrderStatusesManager {
    private final UnderlyingOrderStatusesManager orderStatusesManager;
    private final RunLoop runLoop;
    /**
     * One filter per underlying; nothing removes them, so repeated calls reuse the same filter.
     */
    private final Map<Security, UnifiedOrderStatusStateFilter> byUnderlying = new HashMap<>();

    @Inject
    public UnderlyingWorkingOrderStatusesManager(UnderlyingOrderStatusesManager orderStatusesManager, RunLoop runLoop) {
        this.orderStatusesManager = orderStatusesManager;
        this.runLoop = runLoop;
    }

    /** The live working orders of the security's underlying, filtered on the run loop. */
    public BouleArray<OrderStatus> get(Security security) {
        // Keyed by the underlying as in the source manager, so an option and its underlying share
        // a filter.
        return byUnderlying.computeIfAbsent(security.getUnderlyingSecurity(), underlying -> {
            UnifiedOrderStatusStateFilter filter = new UnifiedOrderStatusStateFilter(runLoop);
            // The source is the per-underlying proxy that UnderlyingOrderStatusesManager refills
            // in place when orders change.
            filter.setSource(orderStatusesManager.get(underlying));
            return filter;
        }).getFilteredOrderStatuses();
    }
}
