/*
 * Sort state for the bond table, built by Dagger with no arguments.
 */
package tasty.ui.orderentry.bond;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.ui.boule.table.BouleTableSortState;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

@Reusable
public class BondTableState extends BouleTableSortState<BondTableRowEntry> {

    @Inject public BondTableState() {}
}
