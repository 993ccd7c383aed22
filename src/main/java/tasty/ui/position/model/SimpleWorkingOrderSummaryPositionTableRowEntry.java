package tasty.ui.position.model;

import com.dough.trade.model.OrderStatus;

/**
 * The row of one working order, as the position table lists them under their underlying.
 */
public class SimpleWorkingOrderSummaryPositionTableRowEntry extends WorkingOrderSummaryPositionTableRowEntry {
    public SimpleWorkingOrderSummaryPositionTableRowEntry(OrderStatus orderStatus) {
        super(orderStatus);
    }
}
