package tasty.ui.position;

import tasty.ui.boule.table.BouleTableSortState;

/**
 * The column the capital requirements table is sorted by, and in which direction.
 */
public class CapitalRequirementsTableState extends BouleTableSortState<CapitalRequirementsRow> {
}
