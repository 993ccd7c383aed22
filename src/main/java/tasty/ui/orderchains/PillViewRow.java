package tasty.ui.orderchains;

import com.dough.trade.model.SecurityEntry;
import com.dough.tw.orderchain.OrderChain;

/**
 * A row of the order-chain view that shows one entry of a chain's node as a pill.
 */
public abstract class PillViewRow {

    private final OrderChain orderChain;
    private final Object node;

    protected PillViewRow(OrderChain orderChain, Object node) {
        this.orderChain = orderChain;
        this.node = node;
    }

    public OrderChain getOrderChain() {
        return orderChain;
    }

    /**
     * The node of the chain that holds this row's entry.
     */
    public Object getNode() {
        return node;
    }

    /**
     * Whether this row's entry is the last of its node, so the view closes the group after it.
     */
    public abstract boolean isLastOfGroup();

    public abstract SecurityEntry getPillViewEntry();

    public abstract String getDaysToExpiration();
}
