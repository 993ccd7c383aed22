/*
 * Wires a full PositionManager from real services, generated factories and a run loop on a
 * hand-advanced clock, then checks the sorted rows it builds as accounts, positions, orders,
 * groups and table state change. Tests change account data or the included-accounts list, call run
 * to let the manager's scheduled work happen, and read the rows back as compact strings. describe
 * renders a header with a leading "+", a row without a position entry with a leading "*", and a
 * position row with its quantity appended. CSV export, the expand/collapse toggle, custom and
 * order-chain grouping and teardown are each driven through the same manager.
 */
package tasty.ui.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.model.BondDetails;
import com.dough.service.BondDetailsService;
import com.dough.service.QuoteService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionEntryDelegated;
import com.dough.trade.model.PositionGroup;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.net.AppTwSession;
import com.dough.tw.orderchain.OpenPositionsEntry;
import com.dough.tw.orderchain.OpenPositionsNode;
import com.dough.tw.orderchain.OrderChain;
import com.dough.tw.orderchain.OrderChainService;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.SelectedAccountsManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.icon.TastyworksIcon;
import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.PositionRowColumnType;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.orderstatus.UnderlyingWorkingOrderStatusesManager;
import tasty.ui.position.model.BasePositionRowEntry;
import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableCategoryHeaderRowEntry;
import tasty.ui.position.model.PositionTableGroupHeaderRowEntry;
import tasty.ui.position.model.PositionTablePositionRowEntry;

class PositionManagerTest {
  /**
   * The clock only moves through run, so every rebuild the manager schedules happens at a point
   * the test chooses.
   */
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final QuoteService quotes = new QuoteService();
  private final SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
  private final AppTwSession session = new AppTwSession();
  private final BondDetailsService bondDetails = new BondDetailsService(runLoop);
  private final CustomPositionGroupManager groups = new CustomPositionGroupManager();
  private final OrderChainService chainService = new OrderChainService(runLoop);
  private final Account individual = new Account("5WT1", null);
  private final Account roth = new Account("5WT2", null);
  /**
   * Built as a field initializer after all collaborators above, which it reads from the fields.
   */
  private final PositionManager manager = positionManager();

  private PositionManager positionManager() {
    UnderlyingOrderStatusesManager orderStatuses = new UnderlyingOrderStatusesManager(selectedAccounts);
    AccountStatisticsUpdateManager statistics = new AccountStatisticsUpdateManager(quotes, selectedAccounts, session);
    PositionTableSorterCustomPositionGroups customGroups = PositionTableSorterCustomPositionGroups_Factory.create(() -> groups).get();
    PositionTableSorterOrderChains orderChains = new PositionTableSorterOrderChains(chainService, selectedAccounts);
    PositionPaginatedColumnsManager columns = new PositionPaginatedColumnsManager(runLoop, new BouleColumnMetaFactory(), new BouleColumnTextBundleFactory());
    // Collaborators that the manager takes as providers are passed as lambdas over objects made
    // here, so the manager, the sorters and the column manager share the same selected accounts,
    // order statuses, statistics and run loop.
    return new PositionManager(UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orderStatuses).get(),
        new UnderlyingWorkingOrderStatusesManager(orderStatuses, runLoop), runLoop, session, () -> orderChains, () -> customGroups,
        new PositionTableState(), () -> columns, bondDetails, statistics, new BouleColumnTextBundleFactory(), PositionTableRowManager::new,
        SelectedPositionsManager_Factory.create(StrategyPlayDetectionService::new).get(),
        PositionTableSorterCategoryGroupsFactory_Impl.create(PositionTableSorterCategoryGroups_Factory.create(() -> statistics, () -> runLoop,
            () -> PositionTableCategoryRowManager::new)).get(), quotes);
  }

  /**
   * Option-like positions go into the account's options list and the rest into its stocks list;
   * positions registered this way are the ones the manager is expected to find.
   */
  private PositionEntry hold(Account account, String symbol, long quantity, PositionType type, double price) {
    Security security = TwSymbolUtil.INSTANCE.parse(symbol);
    PositionEntry entry = new PositionEntry(account, security, Quantity.from(quantity), type, price);
    (security.getAssetType().isOptionLike() ? account.getPosition().getOptions() : account.getPosition().getStocks()).add(entry);
    return entry;
  }

  /**
   * The chain records the account, underlying and update time in milliseconds, with one
   * open-positions entry copying the held security, quantity and side.
   */
  private OrderChain chain(PositionEntry held, long updatedAt) {
    return new OrderChain(held.getAccount().getAccountId(), held.getUnderlyingSecurity(), new Date(updatedAt), 0,
        new OpenPositionsNode(List.of(new OpenPositionsEntry(held.getSecurity(), held.getQuantity(), held.getPositionType()))));
  }

  /**
   * Each call moves the clock one second and runs whatever is due, enough for the manager's
   * periodic work to run once.
   */
  private void run() {
    now.addAndGet(1000);
    runLoop.runDueTasks();
  }

  private List<String> rows() {
    return manager.getSortedEntries().stream().map(PositionManagerTest::describe).collect(Collectors.toList());
  }

  private static String describe(BasePositionRowEntry row) {
    // Category headers show their category, group headers their group name and every other row its
    // security symbol.
    String text = row instanceof PositionTableCategoryHeaderRowEntry ? ((PositionTableCategoryHeaderRowEntry) row).getCategory()
        : row instanceof PositionTableGroupHeaderRowEntry ? ((PositionTableGroupHeaderRowEntry) row).getPositionGroup().getName()
        : row.getSecurity().getSymbol();
    // Header rows get "+", non-header rows without a position entry get "*", and rows with an
    // entry get their quantity after a space.
    return (row.isHeader() ? "+" : null == row.getPositionEntry() ? "*" : "") + text
        + (null == row.getPositionEntry() ? "" : " " + row.getPositionEntry().getQuantity());
  }

  @Test
  void buildsOneHeaderAnUnderlyingOfTheIncludedAccountsWithTotalsThatFollowThePositions() {
    hold(individual, "SPY", 5, PositionType.LONG, 500);
    hold(individual, "AAPL", 100, PositionType.LONG, 150);
    PositionEntry call = hold(roth, "AAPL  300621C00200000", 2, PositionType.SHORT, 3);
    // Including both accounts at once means AAPL gathers positions from two accounts while SPY
    // comes from one; collapsed, only one header per underlying shows, in symbol order.
    selectedAccounts.getIncludedAccounts().addAll(List.of(individual, roth));
    run();
    assertEquals(List.of("+AAPL", "+SPY"), rows());
    // The totals count all three positions, not the two underlyings.
    assertEquals(3, manager.getTotalsRowEntry().getPositionCount());
    assertTrue(manager.getRowManagerMap().findByKey(call.getUnderlyingSecurity()).hasMoreThanOneAccount());

    // Index 0 is the SPY stock, the first position added to the individual account, so SPY's
    // header should disappear and the count drop to 2.
    individual.getPosition().getStocks().remove(0);
    run();
    assertEquals(List.of("+AAPL"), rows());
    assertEquals(2, manager.getTotalsRowEntry().getPositionCount());

    // Turning off options in the table state leaves only the AAPL stock in the totals.
    manager.getPositionTableState().setIncludes(PositionTableState.Property.includesOptions, false);
    run();
    assertEquals(1, manager.getTotalsRowEntry().getPositionCount());
  }

  @Test
  void togglesEveryUnderlyingOpenThenShutAndShowsTheMatchingIcon() {
    hold(individual, "SPY", 5, PositionType.LONG, 500);
    hold(individual, "AAPL", 100, PositionType.LONG, 150);
    hold(individual, "AAPL  300621C00200000", 2, PositionType.SHORT, 3);
    selectedAccounts.getIncludedAccounts().add(individual);
    run();
    // Before any toggle the underlyings are collapsed, so the button offers to expand.
    assertEquals(TastyworksIcon.EXPAND_ROW, manager.getExpandCollapseButtonIcon());

    manager.toggleExpandUnderlyings();
    run();
    // Expanded, each underlying header is followed by its positions; the short call shows its
    // quantity as 2 in describe.
    assertEquals(List.of("+AAPL", "AAPL 100", "AAPL  300621C00200000 2", "+SPY", "SPY 5"), rows());
    assertEquals(TastyworksIcon.COLLAPSE_ROW, manager.getExpandCollapseButtonIcon());

    manager.toggleExpandUnderlyings();
    run();
    assertEquals(List.of("+AAPL", "+SPY"), rows());
    assertEquals(TastyworksIcon.EXPAND_ROW, manager.getExpandCollapseButtonIcon());
  }

  @Test
  void exportsTheNineFixedColumnsThenTheChosenOnesForEveryPositionEvenCollapsed() {
    hold(individual, "AAPL", 100, PositionType.LONG, 150);
    hold(individual, "AAPL  300621C00200000", 2, PositionType.SHORT, 3);
    quotes.subscribe(TwSymbolUtil.INSTANCE.parse("AAPL")).setLast(160.5);
    selectedAccounts.getIncludedAccounts().add(individual);
    session.setCurrentAccount(individual);
    run();

    List<List<String>> csv = new ArrayList<>();
    // MARGIN_REQUIREMENT is requested but is expected to be left out, so the header ends with
    // Quantity and Cost after the nine fixed columns.
    manager.exportToCsv(csv::add, List.of(PositionRowColumnType.QUANTITY, PositionRowColumnType.MARGIN_REQUIREMENT, PositionRowColumnType.COST));
    // The third expected row is the actual third row itself, so this check covers only the header
    // and the stock row; the option row is checked in slices below.
    assertEquals(List.of(
        List.of("Account", "Symbol", "Type", "Quantity", "Exp Date", "DTE", "Strike Price", "Call/Put", "Underlying Last Price", "Quantity", "Cost"),
        List.of("5WT1", "AAPL", "STOCK", "100", "", "", "", "", "160.50", "100", "-15,000.00"),
        csv.get(2)), csv);
    // Short quantities are exported signed (−2), while the stock row has blanks for expiration,
    // days to expiration, strike and call/put.
    assertEquals(List.of("5WT1", "AAPL  300621C00200000", "OPTION", "-2"), csv.get(2).subList(0, 4));
    // The short call's cost is 2 × 3 × 100 = 600.00, a credit shown positive, against −15,000.00
    // for buying 100 shares at 150.
    assertEquals(List.of("200", "Call", "160.50", "-2", "600.00"), csv.get(2).subList(6, 11));
    assertTrue(manager.createCsvExportFilename().contains("positions"));
  }

  @Test
  void showsAFuturesPositionsUnderlyingPrice() {
    hold(individual, "/ESZ7", 1, PositionType.LONG, 5000);
    selectedAccounts.getIncludedAccounts().add(individual);
    run();
    // The quote is changed after the run, so export reads the current quote rather than a copy
    // taken when rows were built.
    quotes.peek(TwSymbolUtil.INSTANCE.parse("/ESZ7")).setLast(5100);
    List<List<String>> csv = new ArrayList<>();
    manager.exportToCsv(csv::add, List.of());
    // Column 8 is Underlying Last Price; for a futures position the expected value is the future's
    // own last price, 5100.
    assertEquals("5100.00", csv.get(1).get(8));
  }

  @Test
  void showsAnUnderlyingWithOnlyWorkingOrdersWhileTheyLast() {
    hold(individual, "SPY", 5, PositionType.LONG, 500);
    // A working buy-to-open QQQ order with no QQQ position should still give QQQ a header and a
    // "*" row without a position entry.
    OrderStatus order = new OrderStatus(individual, "1", OrderType.LIMIT, null);
    order.addLeg(TwSymbolUtil.INSTANCE.parse("QQQ"), Action.BUY_TO_OPEN, Quantity.ONE);
    order.setWorking(true);
    individual.getOrderStatuses().getOrderStatuses().add(order);
    selectedAccounts.getIncludedAccounts().add(individual);
    run();
    // Two ticks run before the QQQ rows are expected.
    run();
    assertEquals(List.of("+QQQ", "*QQQ", "+SPY"), rows());
    // Once the order leaves the account's statuses, the next tick drops QQQ's rows.
    individual.getOrderStatuses().getOrderStatuses().remove(order);
    run();
    assertEquals(List.of("+SPY"), rows());
  }

  @Test
  void groupsTheOrderChainsOfAnAccountIncludedLaterFromTheLatestAnswer() {
    PositionEntry stock = hold(individual, "AAPL", 10, PositionType.LONG, 150);
    hold(roth, "SPY", 10, PositionType.LONG, 500);
    PositionEntry put = hold(roth, "SPY   271217P00450000", 4, PositionType.SHORT, 5);
    // The stock's chain has update time 1 and the put's has 2; both exist before the roth account
    // is included.
    chainService.addOrderChains(List.of(chain(stock, 1), chain(put, 2)));
    manager.getPositionTableState().setGroupMode(PositionGroupMode.ORDER_CHAINS);
    selectedAccounts.getIncludedAccounts().add(individual);
    run();
    run();
    // Roth is added only after two ticks with the individual account, so its chains must come from
    // answers already held by the chain service.
    selectedAccounts.getIncludedAccounts().add(roth);
    run();
    manager.toggleExpandUnderlyings();
    run();
    // In chain mode each underlying shows unchained positions first and then a "*" chain row
    // followed by the chained position.
    assertEquals(List.of("+AAPL", "*Chain 2", "AAPL 10", "+SPY", "SPY 10", "*Chain 1", "SPY   271217P00450000 4"), rows());
  }

  @Test
  void laysOutCustomGroupsAfterTheUngroupedPositionsAndBondsApart() {
    PositionEntry stock = hold(individual, "AAPL", 100, PositionType.LONG, 150);
    PositionEntry call = hold(individual, "AAPL  300621C00200000", 2, PositionType.SHORT, 3);
    hold(individual, "AAPL  300621P00100000", 1, PositionType.SHORT, 2);
    Security bond = new Security("912828ZT0", AssetType.BOND, "T 0.25 05/31/25");
    // The bond is added to the stocks list directly, with its details supplied through the
    // bond-details service.
    individual.getPosition().getStocks().add(new PositionEntry(individual, bond, Quantity.from(3), PositionType.LONG, 99));
    bondDetails.addBondDetails(List.of(new BondDetails(bond, "Treasury Note", "US Treasury", null)));
    PositionGroup covered = new PositionGroup("Covered", individual, stock.getUnderlyingSecurity());
    // The group holds all 100 shares but only one of the two short calls.
    covered.getEntries().add(new PositionEntryDelegated(stock, Quantity.from(100)));
    covered.getEntries().add(new PositionEntryDelegated(call, Quantity.from(1)));
    groups.addPositionGroup(covered);
    selectedAccounts.getIncludedAccounts().add(individual);
    run();
    manager.toggleExpandUnderlyings();
    run();

    // The group claims the rows of the positions it holds a share of.
    assertEquals(List.of("912828ZT0 3", "+AAPL", "AAPL  300621P00100000 1", "*Covered", "AAPL 100", "AAPL  300621C00200000 1"), rows());
    // The first sorted row is the bond row, carrying the details given to the bond-details
    // service.
    BondPositionTablePositionRowEntry bondRow = (BondPositionTablePositionRowEntry) manager.getSortedEntries().getFirstObject();
    assertEquals("Treasury Note", bondRow.getBondDetails().getAssetSubtype());
    // The AAPL row manager reports the custom group among its visible groups.
    assertEquals(List.of(covered), manager.getRowManagerMap().getFirstObject().getPositionGroupResult().visibleGroups);
  }

  @Test
  void groupsUnderlyingsByKindInNameOrderAndNoneModeListsPositionsFlat() {
    hold(individual, "AAPL", 100, PositionType.LONG, 150);
    hold(individual, "/ESZ4", 1, PositionType.LONG, 5000);
    hold(individual, "SPY", 5, PositionType.SHORT, 500);
    selectedAccounts.getIncludedAccounts().add(individual);
    // Asset-type mode puts the futures and stock underlyings under category headers shown in name
    // order.
    manager.getPositionTableState().setGroupMode(PositionGroupMode.ASSET_TYPE);
    run();
    assertEquals(List.of("+Futures", "+Stock"), rows());
    manager.toggleExpandUnderlyings();
    run();
    // Expanding shows underlying headers under each category; AAPL precedes SPY.
    assertEquals(List.of("+Futures", "+/ESZ4", "+Stock", "+AAPL", "+SPY"), rows());

    manager.getPositionTableState().setGroupMode(PositionGroupMode.NONE);
    manager.getPositionTableState().setSortColumn(PositionRowColumnType.QUANTITY);
    run();
    // With no grouping the positions are listed flat; the expected order fits an ascending
    // quantity sort in which the short SPY counts as −5.
    assertEquals(List.of("SPY 5", "/ESZ4 1", "AAPL 100"), rows());
  }

  @Test
  void aTornDownManagerBuildsNoRowsForPositionsOrBondsAddedLater() {
    selectedAccounts.getIncludedAccounts().add(individual);
    run();
    // After tearDown, positions and bonds added later must not produce rows, even after a tick.
    manager.tearDown();
    hold(individual, "SPY", 5, PositionType.LONG, 500);
    Security bond = new Security("912828ZT0", AssetType.BOND, "T 0.25 05/31/25");
    individual.getPosition().getStocks().add(new PositionEntry(individual, bond, Quantity.from(3), PositionType.LONG, 99));
    run();
    assertEquals(List.of(), rows());
  }

  @Test
  void rowsWhoseEmptyCategoryIsBuiltAtRunTimeComeOnceWithoutAHeader() {
    BasePositionRowEntry row = new PositionTablePositionRowEntry(hold(individual, "AAPL", 100, PositionType.LONG, 150), null);
    // The sorter is built by hand with a category function that returns an empty string and a sort
    // that yields only the given row.
    PositionTableSorterCategoryGroups sorter = new PositionTableSorterCategoryGroups(manager.getSortManager(),
        (comparator, rowManagers, state) -> List.of(row), entry -> new String(), null, runLoop, PositionTableCategoryRowManager::new);
    // A row whose category is empty is expected exactly once and with no category header before
    // it.
    assertEquals(List.of(row), sorter.sort((a, b) -> 0, manager.getRowManagerMap(), manager.getPositionTableState()));
  }

  @Test
  void countsTheExportedColumnsLeavingOutTheMarginRequirement() {
    // MARGIN_REQUIREMENT is selected but not exported, so the computed column count must match the
    // header width actually written.
    manager.getColumnsManager().setUserSelectedColumnTypes(new PositionRowColumnType[] {PositionRowColumnType.QUANTITY, PositionRowColumnType.MARGIN_REQUIREMENT});
    List<List<String>> csv = new ArrayList<>();
    manager.exportToCsv(csv::add);
    assertEquals(csv.get(0).size(), PositionExportToCsv.getColumnCount(manager));
  }
}
