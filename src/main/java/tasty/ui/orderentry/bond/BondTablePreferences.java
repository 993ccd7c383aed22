/*
 * Column preferences for the bond table, stored under a parent NestedField with a given name,
 * covering all fixed and selectable bond column types and a default set of six visible columns.
 */
package tasty.ui.orderentry.bond;

import com.dough.preference.model.NestedField;

import tasty.ui.boule.table.BondColumnType;
import tasty.ui.boule.table.BoulePaginatedColumnBasePreferences;
import tasty.ui.boule.table.FixedBondColumnType;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

public class BondTablePreferences extends BoulePaginatedColumnBasePreferences<BondTableRowEntry, FixedBondColumnType, BondColumnType> {

    /**
     * Private, so instances come only from createBondTablePreferences.
     */
    private BondTablePreferences(NestedField parent, String name, BondColumnType... defaultColumns) {
        super(parent, name, FixedBondColumnType.values(), BondColumnType.values(), defaultColumns);
    }

    public static BondTablePreferences createBondTablePreferences(NestedField parent, String name) {
        // Default visible columns, passed in this order: subtype, description, close price, close
        // change, close yield to maturity, maturity date.
        return new BondTablePreferences(parent, name,
                BondColumnType.ASSET_SUBTYPE,
                BondColumnType.DESCRIPTION,
                BondColumnType.CLOSE_PRICE,
                BondColumnType.CLOSE_CHANGE_PERCENT,
                BondColumnType.CLOSE_YIELD_TO_MATURITY,
                BondColumnType.MATURITY_DATE
        );
    }
}
