/*
 * Writes the positions table to CSV through a CsvExportHelper: first a header row of nine fixed
 * titles followed by the titles of the chosen columns, then one row per position row entry, sorted
 * by symbol. The margin requirement column is always dropped. The filtered column list is built
 * once and used both for the header and for every data row, so each cell lines up under its title.
 * getColumnCount applies the same filter, so the count it gives the helper matches the number of
 * header titles when the user-selected columns are exported.
 */
package tasty.ui.position;

import com.dough.text.SecurityFormatter;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.trade.util.DataFormatUtil;
import com.dough.util.CsvExportHelper;
import com.dough.util.QuotePriceFormatter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.boule.table.PositionRowColumnType;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.PositionTablePositionRowEntry;
import tasty.ui.util.TitleType;

public enum PositionExportToCsv {
    $; // holder class

    /**
     * Shared by both exports and by getColumnCount, so the written columns and the counted columns
     * drop the same type.
     */
    private static boolean isColumnNotMarginRequirement(BouleColumnType<BasePositionRowEntry> columnType) {
        return !PositionRowColumnType.MARGIN_REQUIREMENT.equals(columnType);
    }

    /**
     * Each data row writes exactly nine cells for these titles, in this order, before the selected
     * columns: account, symbol, type, quantity, four expiration-related cells, and underlying last
     * price.
     */
    private final static List<String> fixedHeaders = Arrays.asList(
            "Account", "Symbol", "Type", "Quantity", "Exp Date", "DTE", "Strike Price", "Call/Put", "Underlying Last Price"
    );

    public static void exportToCsv(
            BouleColumnTextBundleFactory columnTextBundleFactory,
            CsvExportHelper helper,
            PositionManager manager
    ) {
        // Convenience overload that exports whatever columns the user has selected in the columns
        // manager.
        final List<? extends BouleColumnType<BasePositionRowEntry>> columnTypes = manager.getColumnsManager().getUserSelectedColumnTypes();
        exportToCsv(columnTextBundleFactory, helper, columnTypes, manager);
    }

    public static void exportToCsv(
            BouleColumnTextBundleFactory columnTextBundleFactory,
            CsvExportHelper helper,
            List<? extends BouleColumnType<BasePositionRowEntry>> columns,
            PositionManager manager
    ) {
        helper.addStrings(fixedHeaders);

        final List<? extends BouleColumnType<BasePositionRowEntry>> filteredColumns = columns.stream()
                .filter(PositionExportToCsv::isColumnNotMarginRequirement) // exclude marginRequirement
                .collect(Collectors.toList());

        filteredColumns.stream()
                .map(type -> columnTextBundleFactory.getTitle(type).getTitle(TitleType.NORMAL))
                .forEach(helper::addString);

        helper.endRow();
        
        // Only PositionTablePositionRowEntry rows are written, so header rows and any other row
        // kinds are skipped. The rows are sorted by symbol string.
        manager
                .getFlattenedEntriesCopy()
                .stream()
                .filter(basePositionRowEntry -> basePositionRowEntry instanceof PositionTablePositionRowEntry)
                .sorted(Comparator.comparing(e -> e.getSecurity().getSymbol()))
                .forEach(entry -> {
                    helper.addString(entry.getAccount().getAccountId());

                    final Security security = entry.getSecurity();
                    helper.addString(security.getSymbol());
                    helper.addString(security.getAssetType().name());

                    final PositionEntry positionEntry = entry.getPositionEntry();
                    // An empty cell is written when there is no position entry, which keeps the
                    // later cells under their titles.
                    if (null == positionEntry) {
                        helper.addString("");
                    } else {
                        helper.addString(DataFormatUtil.quantity(positionEntry));
                    }
                    // Days to expiration is written for every row. Non-option rows get blanks for
                    // expiration, strike and call/put but keep the DTE value in its column, so
                    // every row still writes four cells here.
                    final String daysToExpiration = DataFormatUtil.daysToExpiration(positionEntry);
                    if (security.getAssetType().isOptionLike()) {
                        helper.addString(SecurityFormatter.expirationDate(security));
                        helper.addString(daysToExpiration);
                        helper.addString(SecurityFormatter.strikePrice(security));
                        helper.addString(SecurityFormatter.callOrPutLong(security));
                    } else {
                        helper.addStrings(Arrays.asList("", daysToExpiration, "", ""));
                    }

                    final UnderlyingQuote underlyingQuote = entry.getUnderlyingQuote();
                    // A missing underlying quote yields an empty cell rather than skipping the
                    // column.
                    if (null == underlyingQuote) {
                        helper.addString("");
                    } else {
                        helper.addString(QuotePriceFormatter.format(underlyingQuote.getLast(), security));
                    }

                    // Uses the same filtered list as the header row, so the formatted values come
                    // in the same order as the titles.
                    filteredColumns.stream()
                            .map(type -> type.getBouleField().format(entry))
                            .forEach(helper::addString);
                    helper.endRow();
                });
    }

    /**
     * This is the number of fixed headers plus the user-selected columns other than the margin
     * requirement, which the export leaves out. For example, 5 such columns give 9 + 5 = 14.
     */
    public static int getColumnCount(PositionManager manager) {
        return (int) manager.getColumnsManager().getUserSelectedColumnTypes().stream().filter(PositionExportToCsv::isColumnNotMarginRequirement).count() + fixedHeaders.size();
    }
}
