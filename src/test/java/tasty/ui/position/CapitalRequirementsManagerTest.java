/*
 * Exercises the capital requirements manager against an amargination service on a manual run loop.
 * An account holding stock, option and futures positions is registered with the service. Each test
 * then chooses an account and lets run drain the loop, so the requests complete. It then checks
 * the row tree, sorting, expansion, CSV export and allocation shares.
 */
package tasty.ui.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.boule.BouleArray;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.CapitalRequirements;
import com.dough.tw.amargination.CapitalRequirementsGroup;
import com.dough.tw.amargination.CapitalRequirementsPositionEntry;
import com.dough.tw.amargination.TwAmarginationService;
import com.dough.tw.model.TwAccount;
import com.dough.util.RequestState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.CapitalRequirementsColumnType;

class CapitalRequirementsManagerTest {
  /**
   * Fake clock; run moves it 100 ms so that scheduled refreshes become due.
   */
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final TwAmarginationService service = new TwAmarginationService(runLoop);
  private final CapitalRequirementsManager manager = CapitalRequirementsManager_Factory.create(() -> runLoop, () -> service,
      CapitalRequirementsPaginatedColumnsManager_Factory.create(() -> runLoop, BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new)).get();
  private final TwAccount account = new TwAccount("5WX1", null, "Individual", false);

  @BeforeEach
  void seed() {
    // Requirements by the stand-in's rule: AAPL 1000 / 2, SPY option 1000 * 1.5, /ESZ4 5000 / 2.
    hold(account.getPosition().getStocks(), "AAPL", 10, PositionType.LONG, 100);
    // A short position, which the rows show with a negative quantity.
    hold(account.getPosition().getOptions(), "SPY   240119C00450000", 2, PositionType.SHORT, 5);
    hold(account.getPosition().getStocks(), "/ESZ4", 1, PositionType.LONG, 5000);
    service.addAccount(account);
  }

  private void hold(BouleArray<PositionEntry> entries, String symbol, long quantity, PositionType type, double price) {
    // Parses each symbol into a security; /ESZ4 ends up under futures even though it is held in
    // the stocks list.
    entries.add(new PositionEntry(account, TwSymbolUtil.INSTANCE.parse(symbol), Quantity.from(quantity), type, price));
  }

  private void run() {
    // One step runs every task due within 100 ms of the current time.
    now.addAndGet(100);
    runLoop.runDueTasks();
  }

  private static List<String> descriptions(List<CapitalRequirementsRow> rows) {
    return rows.stream().map(CapitalRequirementsRow::getDescription).collect(Collectors.toList());
  }

  @Test
  void buildsTheRowTreeOfTheChosenAccount() {
    manager.setAccount(account);
    // The returned state reports when this refresh has finished.
    RequestState state = manager.scheduleRefresh();
    run();

    assertTrue(state.isLoaded());
    assertEquals("Total", manager.getRoot().getDescription());
    // The total is 500 + 1500 + 2500.
    assertEquals(4500, manager.getRoot().getMarginRequirement().getValue());
    assertEquals(List.of("/ESZ4", "AAPL", "SPY"), descriptions(manager.getRows()));
    CapitalRequirementsRow futures = manager.getRows().get(0);
    assertTrue(futures instanceof CapitalRequirementsFuturesSecurityRow);
    assertEquals("/ES SPAN Subtotal", futures.getDetailedDescription());
    // Each row's share of the total margin, summed over the three rows, comes to 100%.
    assertEquals(100, manager.getRows().stream().mapToDouble(row -> row.getMarginUsagePercent().getPercent()).sum(), 1e-9);

    // Toggling the SPY row expands it, inserting its single position row right after it; toggling
    // it again collapses the table back to three rows.
    manager.toggle(manager.getRows().get(2));
    assertEquals(List.of("/ESZ4", "AAPL", "SPY", "SPY   240119C00450000"), descriptions(manager.getRows()));
    CapitalRequirementsPositionEntryRow option = (CapitalRequirementsPositionEntryRow) manager.getRows().get(3);
    // A short position of 2 shows as -2.
    assertEquals("-2", option.getQuantity());
    // The row maps back to the exact position object the account holds.
    assertSame(account.getPosition().getOptions().get(0), manager.lookupPositionEntry(option));
    assertEquals(3, manager.getRoot().lookupPositionEntries(account).size());
    manager.toggle(manager.getRows().get(2));
    assertEquals(3, manager.getRows().size());

    // Ascending by initial requirement gives AAPL 500, SPY 1500, /ESZ4 2500; the sorted list is
    // checked after a run.
    manager.getTableState().setSortColumn(CapitalRequirementsColumnType.INITIAL_REQUIREMENT);
    run();
    assertEquals(List.of("AAPL", "SPY", "/ESZ4"), descriptions(manager.getSortedEntries()));
  }

  @Test
  void exportsTheWholeTreeFromTheTotal() {
    manager.setAccount(account);
    run();
    List<List<String>> csv = new ArrayList<>();
    // The export walks the whole tree, whether or not its rows are expanded.
    manager.exportToCsv(csv::add);

    assertEquals(CapitalRequirementsExportToCsv.COLUMN_COUNT, csv.get(0).size());
    // A header row comes first, then the total, then each group followed by its position row.
    assertEquals(List.of("Description", "Total", "/ESZ4", "/ESZ4", "AAPL", "AAPL", "SPY", "SPY   240119C00450000"),
        csv.stream().map(row -> row.get(0)).collect(Collectors.toList()));
    // The total's 4500 appears at column index 5.
    assertEquals("4500", csv.get(1).get(5));
    // The file name contains the account number.
    assertTrue(manager.createCsvExportFilename().startsWith("brokerapp_capital_requirements_5WX1_"));
  }

  @Test
  void allocationSharesSumToTheWholeBuyingPower() {
    manager.setAccount(account);
    run();

    // The SPY option is counted under stocks together with AAPL, so only two asset types appear.
    assertEquals(Set.of(AssetType.FUTURES, AssetType.STOCK), manager.getAllocationVisualizationEntries().keySet());
    assertEquals(100, manager.getAllocationVisualizationEntries().values().stream()
        .flatMap(entry -> entry.getSecurityEntries().stream())
        .mapToDouble(entry -> entry.getPercent().getPercent()).sum(), 1e-9);
    assertEquals(2, manager.getAllocationVisualizationEntries().get(AssetType.STOCK).getSecurityEntries().size());
  }

  @Test
  void allocationComesFromTheAccountTheRequestWasFor() {
    manager.setAccount(account);
    // The refresh is queued for the first account; switching accounts before it runs must not make
    // the allocation come from the new, unknown account.
    manager.refresh();
    manager.setAccount(new TwAccount("5WX2", null, "Roth IRA", false));
    run();

    assertEquals(Set.of(AssetType.FUTURES, AssetType.STOCK), manager.getAllocationVisualizationEntries().keySet());
  }

  @Test
  void anUnknownAccountLeavesTheTableEmptyAndTheRequestDone() {
    // The service has no data for this account, so the refresh still finishes but leaves no root
    // and no rows.
    manager.setAccount(new TwAccount("UNKNOWN", null, null, false));
    RequestState state = manager.scheduleRefresh();
    run();

    assertTrue(state.isLoaded());
    assertNull(manager.getRoot());
    assertTrue(manager.getRows().isEmpty());
  }

  @Test
  void aRefreshWithNoAccountIsDoneAtOnce() {
    // With no account chosen, the refresh is still marked loaded.
    RequestState state = manager.scheduleRefresh();
    run();

    assertTrue(state.isLoaded());
  }

  @Test
  void aGroupOfWarrantsWithNoUnderlyingIsAllocatedToStocks() {
    Cost buyingPower = Cost.of(500, CostEffect.CREDIT);
    // A group with a null underlying that holds only a warrant.
    CapitalRequirementsGroup warrants = new CapitalRequirementsGroup(null, "Warrants", "Warrants", "Reg T",
        List.of(new CapitalRequirementsPositionEntry(new Security("XYZ+", AssetType.WARRANT, "XYZ warrant"), Quantity.from(10), PositionType.LONG)),
        List.of(), buyingPower, buyingPower, buyingPower, buyingPower, null, null, null, null, null, null, false, false);
    account.setCapitalRequirements(new CapitalRequirements(buyingPower, buyingPower, buyingPower, buyingPower, List.of(warrants)));

    // A group like this is counted under stocks.
    assertEquals(Set.of(AssetType.STOCK), AllocationHelper.createAllocationEntries(account).keySet());
  }
}
