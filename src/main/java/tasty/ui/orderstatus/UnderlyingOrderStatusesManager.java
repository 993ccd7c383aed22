/*
 * Keeps one live list of order statuses per underlying, built on the first get for that
 * underlying. A change in the included accounts, or in any included account's orders, refills the
 * cached lists. followAccounts replaces the per-account listeners so that only the currently
 * included accounts are watched. update then rescans each cached underlying and rewrites a list
 * only when its contents differ. Entries are never removed from the map, so a caller keeps one
 * proxy per underlying across every change.
 */
package tasty.ui.orderstatus;

import com.dough.boule.TearDownable;
import com.dough.trade.model.Account;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.Security;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The orders of the included accounts, one live list per underlying. The lists follow the
 * included accounts and their orders.
 */
@Reusable
public class UnderlyingOrderStatusesManager {
    private final SelectedAccountsManager selectedAccountsManager;
    /**
     * Keyed by underlying security, so an option and its underlying share one list.
     */
    private final Map<Security, ArrayProxy<OrderStatus>> byUnderlying = new HashMap<>();
    /**
     * Tear-down handles for the order listeners added at the last followAccounts call.
     */
    private final List<TearDownable> accountListeners = new ArrayList<>();

    @Inject
    public UnderlyingOrderStatusesManager(SelectedAccountsManager selectedAccountsManager) {
        this.selectedAccountsManager = selectedAccountsManager;
        selectedAccountsManager.addObserver(event -> followAccounts());
        // Run once here so account listeners exist before the first get.
        followAccounts();
    }

    /**
     * The live orders whose underlying is the security's underlying; an option gives the orders of
     * its underlying. Empty while there are none.
     */
    public ArrayProxy<OrderStatus> get(Security security) {
        // The first call for an underlying builds and fills the list. Later calls return that same
        // proxy, which update keeps current.
        return byUnderlying.computeIfAbsent(security.getUnderlyingSecurity(), underlying -> {
            ArrayProxy<OrderStatus> orders = new ArrayProxy<>();
            orders.setAll(collect(underlying));
            return orders;
        });
    }

    private void followAccounts() {
        // Old listeners are torn down first, so an account that left the selection no longer
        // triggers updates.
        accountListeners.forEach(TearDownable::tearDown);
        accountListeners.clear();
        for (Account account : selectedAccountsManager.getIncludedAccounts()) {
            accountListeners.add(account.getOrderStatuses().getOrderStatuses().addSimpleArrayListener(orders -> update()));
        }
        // Lists cached before the account change are refilled at once against the new accounts.
        update();
    }

    private void update() {
        byUnderlying.forEach((underlying, orders) -> {
            List<OrderStatus> current = collect(underlying);
            // The equality check skips setAll when the contents are unchanged.
            if (!orders.equals(current)) {
                orders.setAll(current);
            }
        });
    }

    private List<OrderStatus> collect(Security underlying) {
        List<OrderStatus> orders = new ArrayList<>();
        for (Account account : selectedAccountsManager.getIncludedAccounts()) {
            for (OrderStatus orderStatus : account.getOrderStatuses().getOrderStatuses()) {
                // Orders match on their underlying security; an order whose underlying is null
                // matches nothing. The list keeps the accounts' order, then each account's order
                // list.
                if (underlying.equals(orderStatus.getUnderlyingSecurity())) {
                    orders.add(orderStatus);
                }
            }
        }
        return orders;
    }
}
