/*
 * Sets up the bond table's columns: the symbol column is pinned as the one fixed column, and every
 * bond column type is offered as selectable in the order the base class's sortColumns gives. The
 * sorted list is computed once in the constructor and returned as is by its getter.
 */
package tasty.ui.orderentry.bond;

import java.util.List;

import javax.inject.Inject;

import jsinterop.annotations.JsProperty;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BondColumnType;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.boule.table.BoulePaginatedColumnsManager;
import tasty.ui.boule.table.FixedBondColumnType;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

public class BondPaginatedColumnsManager extends BoulePaginatedColumnsManager<BondTableRowEntry, FixedBondColumnType, BondColumnType> {

    /**
     * Built once at construction from all BondColumnType values and never recomputed.
     */
    private final List<BouleColumnType<BondTableRowEntry>> sortedSelectableColumns;

    @Inject
    public BondPaginatedColumnsManager(RunLoop runLoop,
                                       BouleColumnMetaFactory bouleColumnMetaFactory,
                                       BouleColumnTextBundleFactory bouleColumnTextBundleFactory) {
        super(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
        // SYMBOL is the only fixed column, so it is not among the selectable ones.
        setFixedColumnTypes(new FixedBondColumnType[]{FixedBondColumnType.SYMBOL});
        this.sortedSelectableColumns = sortColumns(BondColumnType.values());
    }

    @JsProperty
    public List<BouleColumnType<BondTableRowEntry>> getSortedSelectableColumns() { return sortedSelectableColumns; }
}
