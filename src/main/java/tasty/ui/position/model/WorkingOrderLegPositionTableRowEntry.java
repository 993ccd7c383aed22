/*
 * A row for one leg of a working order. It shows the leg's own security, not the underlying, and
 * the account of the order the leg belongs to. It has no position, so getPositionEntry stays null.
 */
package tasty.ui.position.model;

import com.dough.trade.model.Account;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.Security;

/**
 * The row of one leg of a working order.
 */
public class WorkingOrderLegPositionTableRowEntry extends PositionTableRowEntry {
    private final OrderStatusLeg leg;

    public WorkingOrderLegPositionTableRowEntry(OrderStatusLeg leg) {
        this.leg = leg;
    }

    public OrderStatusLeg getLeg() {
        return leg;
    }

    @Override
    public Security getSecurity() {
        return leg.getSecurity();
    }

    @Override
    public Account getAccount() {
        // Read through the leg's order status, the same way the order's summary row gets its
        // account.
        return leg.getOrderStatus().getAccount();
    }
}
