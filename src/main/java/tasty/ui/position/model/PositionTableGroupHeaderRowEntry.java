package tasty.ui.position.model;

import com.dough.trade.model.Account;
import com.dough.trade.model.PositionEntryDelegated;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tasty.ui.position.PositionTableRowManager;

/**
 * The row of one position group, followed by the rows of its shares of positions. It is not a
 * header: its rows always show, and choosing it selects the group.
 */
public class PositionTableGroupHeaderRowEntry extends PositionTableRowEntry {
    private final PositionTableRowManager rowManager;
    private final PositionGroup positionGroup;
    private final List<PositionTablePositionRowEntry> childEntries = new ArrayList<>();

    public PositionTableGroupHeaderRowEntry(PositionTableRowManager rowManager, PositionGroup positionGroup) {
        this.rowManager = rowManager;
        this.positionGroup = positionGroup;
    }

    public PositionGroup getPositionGroup() {
        return positionGroup;
    }

    /** Adds a row for the group's share of the position that rowEntry shows. */
    public void addChildEntry(PositionEntryDelegated share, PositionTableRowEntry rowEntry) {
        childEntries.add(new PositionTablePositionRowEntry(share, rowEntry.getUnderlyingQuote()));
    }

    public void sortChildEntries(Comparator<? super BasePositionRowEntry> comparator) {
        childEntries.sort(comparator);
    }

    /** The rows of the group's shares; the list itself, not a copy. */
    public List<PositionTablePositionRowEntry> getChildEntries() {
        return childEntries;
    }

    /** The group's underlying. */
    @Override
    public Security getSecurity() {
        return positionGroup.getUnderlyingSecurity();
    }

    @Override
    public Account getAccount() {
        return positionGroup.getAccount();
    }

    @Override
    public UnderlyingQuote getUnderlyingQuote() {
        return rowManager.getUnderlyingQuote();
    }
}
