package tasty.ui.position;

import com.dough.trade.model.Cost;
import com.dough.util.CsvExportHelper;

import java.util.Arrays;
import java.util.List;

import tasty.common.Percent;

/**
 * This enum has a single constant and is used only as a holder for static methods. It writes a
 * capital requirements row and everything below it, expanded or not.
 */
public enum CapitalRequirementsExportToCsv {
    $; // holder class

    private static final List<String> HEADERS = Arrays.asList(
            "Description", "Underlying", "Type", "Margin Usage %", "Buying Power", "Margin Requirement",
            "Initial Requirement", "Maintenance Requirement", "Alt Min", "FINRA Alt Min", "Alt Vega Min",
            "EPR Up P/L", "EPR Down P/L", "Point of No Return %");

    public static final int COLUMN_COUNT = HEADERS.size();

    /**
     * Writes the header, then the row and its descendants, each parent before its children.
     */
    public static void exportToCsv(CsvExportHelper helper, CapitalRequirementsRow row) {
        helper.addStrings(HEADERS).endRow();
        addRows(helper, row);
    }

    private static void addRows(CsvExportHelper helper, CapitalRequirementsRow row) {
        helper.addString(row.getDescription()).addString(row.getUnderlying()).addString(row.getType());
        addPercent(helper, row.getMarginUsagePercent());
        for (Cost cost : Arrays.asList(row.getBuyingPower(), row.getMarginRequirement(), row.getInitialRequirement(),
                row.getMaintenanceRequirement(), row.getAlternativeMinimumCharge(), row.getFinraAlternativeMinimumCharge(),
                row.getAlternativeVegaMinimumCharge(), row.getExpectedPriceRangeUp(), row.getExpectedPriceRangeDown())) {
            // Debits are written negative; a missing amount as an empty cell.
            helper.addDouble(null == cost ? Double.NaN : cost.isDebit() ? -cost.getValue() : cost.getValue());
        }
        addPercent(helper, row.getPointOfNoReturn());
        helper.endRow();
        for (CapitalRequirementsRow child : row.getChildren()) {
            addRows(helper, child);
        }
    }

    private static void addPercent(CsvExportHelper helper, Percent percent) {
        helper.addDouble(null == percent ? Double.NaN : percent.getPercent());
    }
}
