package tasty.ui.position.model;

import com.dough.model.BondDetails;
import com.dough.trade.model.PositionEntry;
import com.dough.util.KeyAccessor;

/**
 * The row of a bond position, standing alone in the table, with the bond's details once known.
 */
public class BondPositionTablePositionRowEntry extends PositionTablePositionRowEntry {
    /** Keys the rows by their position; the key cannot be changed. */
    public static final KeyAccessor<PositionEntry, BondPositionTablePositionRowEntry> KEY_ACCESSOR = new KeyAccessor<PositionEntry, BondPositionTablePositionRowEntry>() {
        @Override
        public PositionEntry get(BondPositionTablePositionRowEntry row) {
            return row.getPositionEntry();
        }

        @Override
        public void set(BondPositionTablePositionRowEntry row, PositionEntry key) {
            throw new UnsupportedOperationException();
        }
    };

    private BondDetails bondDetails;

    public BondPositionTablePositionRowEntry(PositionEntry positionEntry) {
        super(positionEntry, null);
    }

    /** Null until known. */
    public BondDetails getBondDetails() {
        return bondDetails;
    }

    public void setBondDetails(BondDetails bondDetails) {
        this.bondDetails = bondDetails;
    }
}
