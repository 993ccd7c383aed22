package tasty.ui.position.model;

import com.dough.trade.model.Account;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.Security;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The row of a working order, followed by the rows of its legs. It acts as a header when its
 * underlying has no positions shown.
 */
public abstract class WorkingOrderSummaryPositionTableRowEntry extends PositionTableRowEntry {
    private final OrderStatus orderStatus;
    private final List<WorkingOrderLegPositionTableRowEntry> legRows;
    private boolean header;

    protected WorkingOrderSummaryPositionTableRowEntry(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
        this.legRows = orderStatus.getEntryLegs().stream().map(WorkingOrderLegPositionTableRowEntry::new).collect(Collectors.toList());
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public List<WorkingOrderLegPositionTableRowEntry> getLegRows() {
        return legRows;
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    /** The order's underlying. */
    @Override
    public Security getSecurity() {
        return orderStatus.getUnderlyingSecurity();
    }

    @Override
    public Account getAccount() {
        return orderStatus.getAccount();
    }
}
