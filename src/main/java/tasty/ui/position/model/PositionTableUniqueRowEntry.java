/*
 * Keeps no state except the multiple-accounts flag. Expansion, security, quote and position
 * entries are read from its row manager on each call, so they follow the manager's current values.
 * The inherited toggle reaches the manager through expand and collapse.
 */
package tasty.ui.position.model;

import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.ui.manager.UniquePositionEntries;

import tasty.ui.position.PositionTableRowManager;

/**
 * The header of one underlying's block; it is expanded while its row manager is.
 */
public class PositionTableUniqueRowEntry extends PositionTableRowEntry {
    private final PositionTableRowManager rowManager;
    /**
     * False until a caller sets it; the row never works it out itself.
     */
    private boolean representsMultipleAccounts;

    public PositionTableUniqueRowEntry(PositionTableRowManager rowManager) {
        this.rowManager = rowManager;
    }

    public PositionTableRowManager getRowManager() {
        return rowManager;
    }

    public UniquePositionEntries getUniquePositionEntries() {
        return rowManager.getUniquePositionEntries();
    }

    /**
     * Always a header, so toggling it expands or collapses the manager's block.
     */
    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        return rowManager.isExpanded();
    }

    @Override
    public void expand() {
        rowManager.expand();
    }

    @Override
    public void collapse() {
        rowManager.collapse();
    }

    /** The underlying. */
    @Override
    public Security getSecurity() {
        return rowManager.getUnderlyingSecurity();
    }

    /**
     * Read from the manager on each call, unlike a position row, which keeps the quote it was
     * built with.
     */
    @Override
    public UnderlyingQuote getUnderlyingQuote() {
        return rowManager.getUnderlyingQuote();
    }

    /** Whether the positions shown below come from more than one account. */
    public boolean isRepresentsMultipleAccounts() {
        return representsMultipleAccounts;
    }

    public void setRepresentsMultipleAccounts(boolean representsMultipleAccounts) {
        this.representsMultipleAccounts = representsMultipleAccounts;
    }
}
