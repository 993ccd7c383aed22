package tasty.ui.position.model;

import com.dough.boule.BouleObject;
import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;

/**
 * A row of the position table. A header stands for the rows below it and can be expanded or
 * collapsed; the other rows show a position, an order or totals.
 */
public abstract class BasePositionRowEntry extends BouleObject {
    private boolean belowSeparatorNeeded;

    public boolean isHeader() {
        return false;
    }

    /** Whether a header's rows show; never for other rows. */
    public boolean isExpanded() {
        return false;
    }

    public void expand() {
    }

    public void collapse() {
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    /** Whether a line closes the block under this row. */
    public boolean isBelowSeparatorNeeded() {
        return belowSeparatorNeeded;
    }

    public void setBelowSeparatorNeeded(boolean belowSeparatorNeeded) {
        this.belowSeparatorNeeded = belowSeparatorNeeded;
    }

    /** The row's position; null for a row without one. */
    public PositionEntry getPositionEntry() {
        return null;
    }

    /** The security of the row's position; null for a row without one. */
    public Security getSecurity() {
        return null == getPositionEntry() ? null : getPositionEntry().getSecurity();
    }

    /** The account of the row's position; null for a row without one. */
    public Account getAccount() {
        return null == getPositionEntry() ? null : getPositionEntry().getAccount();
    }

    /** The quote of the row's underlying; null when there is none. */
    public UnderlyingQuote getUnderlyingQuote() {
        return null;
    }
}
