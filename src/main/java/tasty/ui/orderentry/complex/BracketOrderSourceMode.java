/*
 * Names where a bracket order's source leg comes from: an order entry, an order status or a
 * position. For each source, it maps a SecurityEntry to an opening cost and a current value. Each
 * constant casts the entry to its own concrete type, so passing an entry of another type throws
 * ClassCastException.
 */
package tasty.ui.orderentry.complex;

import com.dough.trade.MultiLegBracketService;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.SecurityEntry;

import jsinterop.annotations.JsType;

@JsType
public enum BracketOrderSourceMode {

    /**
     * The opening cost is worked out over the whole order the leg belongs to, not over the leg
     * alone.
     */
    ORDER_ENTRY {
        @Override
        public Cost getOpeningCostGcd(SecurityEntry securityEntry) {
            OrderEntry orderEntry = ((OrderEntryLeg) securityEntry).getOrderEntry();
            return MultiLegBracketService.getOpeningCost(orderEntry);
        }

        // Order entries have no current value here, so this returns null and callers must handle
        // null.
        @Override
        public Cost getCurrentValueGcd(SecurityEntry sourceEntry) {
            return null;
        }
    },

    /**
     * Takes the order status's limit cost; the current value is null, as for ORDER_ENTRY.
     */
    ORDER_STATUS {
        @Override
        public Cost getOpeningCostGcd(SecurityEntry securityEntry) {
            return ((OrderStatusLeg) securityEntry).getOrderStatus().getLimitCost();
        }

        @Override
        public Cost getCurrentValueGcd(SecurityEntry sourceEntry) {
            return null;
        }
    },

    /**
     * Only this mode gives a current value, read per quantity from the position, as is the opening
     * cost.
     */
    POSITION_ENTRY {
        @Override
        public Cost getOpeningCostGcd(SecurityEntry securityEntry) {
            return ((PositionEntry) securityEntry).getCostPerQuantity();
        }

        @Override
        public Cost getCurrentValueGcd(SecurityEntry sourceEntry) {
            return ((PositionEntry) sourceEntry).getCurrentValuePerQuantity();
        }
    };

    @Deprecated
    public abstract Cost getOpeningCostGcd(SecurityEntry securityEntry);

    @Deprecated
    public abstract Cost getCurrentValueGcd(SecurityEntry sourceEntry);
}
