/*
 * Writes account history to CSV through a CsvExportHelper. One routine writes a header row and
 * then one row per filtered year-to-date position statistic. Another writes a header row and then
 * one row per transaction. Every row writes exactly as many cells as its header list (7 for year
 * to date, 19 for transactions), so the column-count getters can size the helper. Non-option
 * transactions pad the option columns with blanks to keep that count. A caller builds the helper,
 * calls one export method, and each row is closed with endRow after its last cell.
 */
package tasty.ui.accounthistory;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Action;
import com.dough.trade.model.Security;
import com.dough.trade.model.Transaction;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.trade.position.BouleablePositionStatistics;
import com.dough.trade.util.CostFormatUtil;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.util.CsvExportHelper;
import com.dough.util.DateFormatter;

import java.util.Arrays;
import java.util.List;

import tasty.common.util.NullSafeUtil;
import tasty.ui.boule.UiPositionStatisticsDirection;
import tasty.ui.boule.UiTransaction;

/**
 * Exports {@link YearToDateTableManager year to date} and {@link TransactionManager transactions}
 */
public enum AccountHistoryExportToCsv {
    $;

    private static final List<String> YEAR_TO_DATE_HEADERS = Arrays.asList("Symbol",
            "P/L Realized", "P/L Open", "P/L YTD", "Commissions", "Fees",
            "P/L YTD w/ Fees");

    /**
     * The cell order in exportTransaction must follow this list: 12 general columns, 6 option
     * columns, then the order number, 19 in all. Reordering one side without the other shifts
     * every later column.
     */
    static final List<String> TRANSACTION_HEADERS = Arrays.asList("Date", "Type", "Sub Type", "Action",
            "Symbol", "Instrument Type", "Description", "Value",
            "Quantity", "Average Price", "Commissions", "Fees",

    // Additional fields for options only
            "Multiplier", "Root Symbol", "Underlying Symbol",
            "Expiration Date", "Strike Price", "Call or Put",

            "Order #");
    /** Empty values for the six option-only columns */
    private static final List<String> EMPTY_OPTION_COLUMNS = Arrays.asList("", "", "", "", "", "");

    /**
     * Writes the header, then seven cells per entry. The first cell is the underlying symbol, and
     * the remaining six come from UiPositionStatisticsDirection formatters in header order.
     */
    public static void exportYearToDate(
            final CsvExportHelper helper,
            final YearToDateTableManager manager) {
        helper.addStrings(YEAR_TO_DATE_HEADERS).endRow();
        final BouleArray<BouleablePositionStatistics> entries = manager.getFilteredPositionStatistics();
        for (BouleablePositionStatistics entry : entries) {
            // Entries that are not UnderlyingPositionEntries still get a blank symbol cell, so
            // their later values stay under the right headers.
            if (entry instanceof UnderlyingPositionEntries) {
                helper.addString(entry.getUnderlyingSecurity().getSymbol());
            } else {
                helper.addString("");
            }
            helper.addString(UiPositionStatisticsDirection.REALIZED_GAIN.format(entry));
            helper.addString(UiPositionStatisticsDirection.GAIN.format(entry));
            helper.addString(UiPositionStatisticsDirection.YEAR_GAIN.format(entry));
            helper.addString(UiPositionStatisticsDirection.COMMISSIONS.format(entry));
            helper.addString(UiPositionStatisticsDirection.FEES.format(entry));
            helper.addString(UiPositionStatisticsDirection.YEAR_GAIN_WITH_FEES.format(entry));
            helper.endRow();
        }
    }

    public static void exportTransactions(
            final CsvExportHelper helper,
            final TransactionManager manager) {
        exportTransactions(helper, manager.getTransactions());
    }

    /**
     * Writes the header row once, then delegates each transaction so that every row has the same
     * 19-cell layout.
     */
    public static void exportTransactions(
            final CsvExportHelper helper,
            final List<Transaction> transactions) {
        helper.addStrings(TRANSACTION_HEADERS).endRow();
        for (Transaction transaction : transactions) {
            exportTransaction(helper, transaction);
        }
    }

    /**
     * Writes one transaction row, substituting blank cells wherever a value is missing so that the
     * row always keeps 19 cells.
     */
    private static void exportTransaction(final CsvExportHelper helper, final Transaction transaction) {
        helper.addString(DateFormatter.RFC_3339.format(transaction.getExecutedAt()));
        helper.addString(transaction.getTransactionTypeRaw());
        helper.addString(transaction.getTransactionSubTypeRaw());
        final Action action = transaction.getAction();
        // A transaction with no action gets an empty Action cell rather than a skipped cell.
        if (action != null) {
            helper.addString(action.name());
        } else {
            helper.addString("");
        }
        final Security security = transaction.getSecurity();
        if (null != security) {
            helper.addString(security.getSymbol());
            // The asset type conversion can throw IllegalArgumentException. In that case the
            // enum's own toString is written instead, so the Instrument Type cell is never left
            // out.
            try {
                helper.addString(TwSymbolUtil.toTwAssetType(security.getAssetType()));
            } catch (IllegalArgumentException e) {
                helper.addString(security.getAssetType().toString());
            }
        } else {
            // Two blanks fill the Symbol and Instrument Type columns when there is no security.
            helper.addStrings(Arrays.asList("", ""));
        }
        helper.addString(transaction.getDescription());
        helper.addString(UiTransaction.VALUE_WITHOUT_FEES.format(transaction));
        helper.addString(transaction.getQuantity().toHumanString());
        // Average price is value without fees divided by quantity, for example 500 over 5 gives
        // 100. It is computed only for positive quantities, which avoids dividing by zero; zero or
        // negative quantities get a blank.
        if (transaction.getQuantity().isGreaterThanZero()) {
            helper.addString(CostFormatUtil.Field.gain.format(transaction.getValueWithoutFees()
                    .divide(transaction.getQuantity()), null));
        } else {
            helper.addString("");
        }
        helper.addString(NullSafeUtil.apply(transaction, "", UiTransaction.COMMISSION::format));
        helper.addString(UiTransaction.TRANSACTION_FEES.format(transaction));
        // Option-like securities fill the six option columns in header order. Anything else,
        // including a missing security, gets the six blanks from EMPTY_OPTION_COLUMNS.
        if ((null != security) && security.getAssetType().isOptionLike()) {
            helper.addInt(transaction.getMultiplier());
            helper.addString(security.getRootSymbol());
            helper.addString(security.getUnderlyingSecurity().getSymbol());
            helper.addString(DateFormatter.SHORT_MONTH_DAY_YEAR.format(security.getExpirationDate()));
            helper.addDouble(security.getStrikePrice());
            helper.addString(security.getCallOrPut().name());
        } else {
            helper.addStrings(EMPTY_OPTION_COLUMNS);
        }
        helper.addString(transaction.getOrderNumber());
        helper.endRow();
    }

    /**
     * These counts let callers size a CsvExportHelper to match the header lists, as
     * TransactionManager.exportToCsv does.
     */
    public static int getYearToDateColumnCount() {
        return YEAR_TO_DATE_HEADERS.size();
    }

    public static int getTransactionsColumnCount() {
        return TRANSACTION_HEADERS.size();
    }
}
