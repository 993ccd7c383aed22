/*
 * Column preferences for the capital requirements table. They give the paginated base every fixed
 * and every selectable column type, with the nine listed types as defaults in the order given.
 */
package tasty.ui.position;

import com.dough.preference.model.NestedField;

import tasty.ui.boule.table.BoulePaginatedColumnBasePreferences;
import tasty.ui.boule.table.CapitalRequirementsColumnType;
import tasty.ui.boule.table.FixedCapitalRequirementsColumnType;

public class CapitalRequirementsColumnPreferences extends BoulePaginatedColumnBasePreferences<CapitalRequirementsRow, FixedCapitalRequirementsColumnType, CapitalRequirementsColumnType> {
	
	/**
	 * The array is public, static and not final, so every instance shares it and code elsewhere
	 * may reassign or edit it. Its order is the default column order.
	 */
	public static CapitalRequirementsColumnType[] defaultColumnTypes = {
	        CapitalRequirementsColumnType.MARGIN_USAGE_PERCENT,
	        CapitalRequirementsColumnType.INITIAL_REQUIREMENT,
	        CapitalRequirementsColumnType.MAINTENANCE,
	        CapitalRequirementsColumnType.ALT_MIN,
	        CapitalRequirementsColumnType.FINRA_ALT_MIN,
	        CapitalRequirementsColumnType.ALT_MIN_VEGA,
	        CapitalRequirementsColumnType.EPR_DOWN_PROFIT_LOSS,
	        CapitalRequirementsColumnType.EPR_UP_PROFIT_LOSS,
	        CapitalRequirementsColumnType.POINT_OF_NO_RETURN
    };

	public CapitalRequirementsColumnPreferences(NestedField parent, String name) {
		super(parent, name, FixedCapitalRequirementsColumnType.values(), CapitalRequirementsColumnType.values(),defaultColumnTypes);
	}
}
