/*
 * A plain row that returns the position and quote it was built with; the base class derives the
 * row's security and account from that position.
 */
package tasty.ui.position.model;

import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.UnderlyingQuote;

/**
 * The row of one position.
 */
public class PositionTablePositionRowEntry extends PositionTableRowEntry {
    private final PositionEntry positionEntry;
    /**
     * May be null, as for a bond row, which passes none.
     */
    private final UnderlyingQuote underlyingQuote;

    public PositionTablePositionRowEntry(PositionEntry positionEntry, UnderlyingQuote underlyingQuote) {
        this.positionEntry = positionEntry;
        this.underlyingQuote = underlyingQuote;
    }

    @Override
    public PositionEntry getPositionEntry() {
        return positionEntry;
    }

    @Override
    public UnderlyingQuote getUnderlyingQuote() {
        return underlyingQuote;
    }
}
