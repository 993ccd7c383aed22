/*
 * Writes table rows as CSV through CsvExportHelper. A header row of each column's normal title
 * comes first, then one row per quote with one cell per column in the same order. Columns without
 * a field give empty cells, so every row keeps the header's width.
 */
package tasty.ui;

import com.dough.trade.model.Quote;
import com.dough.util.CsvExportHelper;

import java.util.List;

import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.util.TitleType;

public enum WatchlistExportToCsv {
    /**
     * A single constant with no state; the enum only holds the static helpers.
     */
    $;

    public static void exportToCsv(BouleColumnTextBundleFactory columnTextBundleFactory,
                             CsvExportHelper helper,
                             List<BouleColumnType<Quote>> columns,
                             List<Quote> quotes) {
        columns.stream()
                .map(c -> columnTextBundleFactory.getTitle(c).getTitle(TitleType.NORMAL))
                .forEach(helper::addString);
        helper.endRow();
        quotes.forEach(q -> {
            columns.stream().map((c) -> csvCellFormat(c, q)).forEach(helper::addString);
            helper.endRow();
        });
    }

    private static String csvCellFormat(BouleColumnType<Quote> columnType,
                                        Quote entry) {
        return null!= columnType.getBouleField()?  columnType.getBouleField().format(entry):"";
    }


}
