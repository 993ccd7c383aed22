/*
 * A row for one open-positions entry inside an order chain's open-positions node. It hands the
 * entry to the pill view and reports whether the entry closes its group. It also formats the days
 * to expiration of the entry's security.
 */
package tasty.ui.orderchains;

import com.dough.text.SecurityFormatter;
import com.dough.trade.model.SecurityEntry;
import com.dough.tw.orderchain.OpenPositionsEntry;
import com.dough.tw.orderchain.OpenPositionsNode;
import com.dough.tw.orderchain.OrderChain;

public class OpenPositionsEntryRow extends PillViewRow implements CloseablePositionRow {

    private final OpenPositionsEntry openPositionsEntry;

    public OpenPositionsEntryRow(
            OrderChain orderChain,
            OpenPositionsNode openPositionsNode,
            OpenPositionsEntry openPositionsEntry) {
        super(orderChain, openPositionsNode);
        this.openPositionsEntry = openPositionsEntry;
    }

    @Override
    public OpenPositionsNode getNode() {
        // The constructor hands an OpenPositionsNode to super, so this narrowing cast relies on
        // super.getNode returning that node.
        return (OpenPositionsNode) super.getNode();
    }

    @Override
    public OpenPositionsEntry getOpenPositionsEntry() {
        return openPositionsEntry;
    }

    @Override
    public boolean isLastOfGroup() {
        // Uses equals against the node's last entry, so an earlier entry equal to the last one
        // also counts as last of the group.
        return getOpenPositionsEntry().equals(getNode().getPositionsNodeEntries().getLastObject());
    }

    @Override
    public SecurityEntry getPillViewEntry() {
        // The open-positions entry doubles as the pill view entry, so the pill shows this
        // position's security.
        return getOpenPositionsEntry();
    }

    @Override
    public String getDaysToExpiration() {
        return SecurityFormatter.daysToExpiration(openPositionsEntry.getSecurity());
    }
}
