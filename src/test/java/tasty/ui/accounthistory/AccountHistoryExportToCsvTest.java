/*
 * Tests the year-to-date CSV export of the included accounts. One underlying's statistics go into
 * an account, and the table manager reads the included accounts. The export writes a header row
 * and then one row per underlying through a CsvExportHelper sized by the export's column count.
 */
package tasty.ui.accounthistory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dough.trade.model.Account;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.CsvExportHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AccountHistoryExportToCsvTest {
  @Test
  void exportsSevenYearToDateCellsForEachRowOfTheIncludedAccounts() {
    SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
    YearToDateTableManager table = new YearToDateTableManager(selectedAccounts);
    // An account with a null opening date is enough here; only its position statistics are read.
    Account account = new Account("5WA1", null);
    UnderlyingPositionEntries aapl = new UnderlyingPositionEntries(new Security("AAPL", AssetType.STOCK, "Apple"));
    // Credits export as positive amounts and debits as negative ones, with thousands separators
    // and two decimals.
    aapl.setRealizedGain(Cost.of(1200, CostEffect.CREDIT));
    aapl.setGain(Cost.of(50, CostEffect.DEBIT));
    aapl.setYearGain(Cost.of(1500, CostEffect.CREDIT));
    aapl.setCommissions(Cost.of(10, CostEffect.DEBIT));
    aapl.setFees(Cost.of(2.5, CostEffect.DEBIT));
    account.getPositionStatistics().add(aapl);
    selectedAccounts.getIncludedAccounts().add(account);

    List<List<String>> rows = new ArrayList<>();
    // The helper is sized by getYearToDateColumnCount, which must match the seven cells of each
    // row.
    AccountHistoryExportToCsv.exportYearToDate(new CsvExportHelper(rows::add, AccountHistoryExportToCsv.getYearToDateColumnCount()), table);
    // The last cell is year-to-date gain less commissions and fees: 1,500.00 - 10.00 - 2.50 =
    // 1,487.50; open P/L, a debit of 50, shows as -50.00.
    assertEquals(List.of(List.of("Symbol", "P/L Realized", "P/L Open", "P/L YTD", "Commissions", "Fees", "P/L YTD w/ Fees"),
        List.of("AAPL", "1,200.00", "-50.00", "1,500.00", "-10.00", "-2.50", "1,487.50")), rows);
  }
}
