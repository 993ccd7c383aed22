/*
 * Sorts a live array of bond rows through a sort manager that watches both the table state and the
 * rows. Every change, whether a new sort column, a flipped direction or an added row, takes effect
 * only after the run loop runs its due tasks.
 */
package tasty.ui.orderentry.bond;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dough.boule.BouleArray;
import com.dough.model.BondCloseQuote;
import com.dough.model.BondDetails;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;
import com.dough.util.ArrayProxy;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BondColumnType;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;

class BondTableSortManagerTest {
  /**
   * Each bond uses its symbol as security, description and name. Only the maturity time and the
   * close price differ between rows.
   */
  private static BondTableRowEntry bond(String symbol, long maturityMillis, double price) {
    Security security = new Security(symbol, AssetType.BOND, symbol);
    return new BondTableRowEntry(new BondDetails(security, "Treasury", symbol, new java.util.Date(maturityMillis)),
        BondCloseQuote.create(security, price, Percent.ZERO, Percent.ONE, Percent.ONE));
  }

  /**
   * Reducing rows to their symbols makes each expected order a short list of strings.
   */
  private static List<String> symbols(BouleArray<BondTableRowEntry> rows) {
    return rows.stream().map(row -> row.getSecurity().getSymbol()).collect(Collectors.toList());
  }

  @Test
  void sortsBondRowsByTheChosenColumnBothWays() {
    RunLoop runLoop = new RunLoop(() -> 0L);
    BondTableState state = BondTableState_Factory.create().get();
    BouleArray<BondTableRowEntry> rows = new ArrayProxy<>();
    BondTableSortManager sortManager = new BondTableSortManager(runLoop, state, rows);
    // The rows are added out of both maturity and symbol order, so each sort shows up as a change.
    rows.addAll(List.of(bond("B", 3_000, 99), bond("A", 1_000, 101), bond("C", 2_000, 100)));
    runLoop.runDueTasks();
    // With no sort column chosen yet, the sorted entries keep the insertion order B, A, C.
    assertEquals(List.of("B", "A", "C"), symbols(sortManager.getSortedEntries()));

    state.setSortColumn(BondColumnType.MATURITY_DATE);
    runLoop.runDueTasks();
    // Maturities are A 1000, C 2000 and B 3000 ms, so the ascending sort gives A, C, B.
    assertEquals(List.of("A", "C", "B"), symbols(sortManager.getSortedEntries()));

    state.setSortAscending(false);
    runLoop.runDueTasks();
    // Flipping only the direction reverses the same key, giving B, C, A.
    assertEquals(List.of("B", "C", "A"), symbols(sortManager.getSortedEntries()));

    rows.add(bond("D", 4_000, 98));
    runLoop.runDueTasks();
    // An added row is re-sorted too: D matures at 4000, the latest, so it comes first while the
    // sort is descending.
    assertEquals(List.of("D", "B", "C", "A"), symbols(sortManager.getSortedEntries()));
  }
}
