/*
 * Sort manager for bond table rows, sorting the given source array according to the bond table
 * state, plus a comparator ordering bonds by maturity date.
 */
package tasty.ui.orderentry.bond;

import com.dough.boule.BouleArray;
import com.dough.model.BondDetails;

import java.util.Comparator;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleTableSortManager;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

public class BondTableSortManager extends BouleTableSortManager<BondTableRowEntry> {

    public BondTableSortManager(RunLoop runLoop, BondTableState tableState, BouleArray<BondTableRowEntry> sourceEntries) {
        super(runLoop, tableState, sourceEntries);
    }

    /**
     * Earlier maturity first; a null maturity date on the first argument throws
     * NullPointerException.
     */
    static final Comparator<BondDetails> MATURITY_COMPARATOR = (d0, d1) -> d0.getMaturityDate().compareTo(d1.getMaturityDate());
}
