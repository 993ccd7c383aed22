/*
 * Wires a bond trading manager from its generated factories over a stub bond service, two accounts
 * and a shared positions map. It checks that fetched bonds become sorted rows, that a refresh
 * reports the service's result or error, and that column choices are stored in preferences. It
 * also checks the ticket's quantity rules: a buy starts at and cannot drop below 10, and a sell is
 * capped by what the current account holds of the chosen bond.
 */
package tasty.ui.orderentry.bond;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.boule.BouleArray;
import com.dough.model.BondDetails;
import com.dough.net.AppSession;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.service.BondDetailsService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.SelectedSecurityManager;
import com.dough.util.WrappedRequestState;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.account.BrokerageAlertManager;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.boule.table.BondColumnType;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.orderentry.bond.model.BondTableRowEntry;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager_Factory;
import tasty.ui.util.OrderEntryLegQuantityStepHelper;
import tasty.ui.util.OrderEntryLegQuantityStepHelperFactory_Impl;
import tasty.ui.util.OrderEntryLegQuantityStepHelper_Factory;

class BondTradingManagerTest {
  /**
   * The clock is fixed at 0, so only runDueTasks moves queued work forward.
   */
  private final RunLoop runLoop = new RunLoop(() -> 0L);
  private final AppTwSession session = new AppTwSession();
  private final Account first = new Account("5WB1", new Date(0));
  private final Account second = new Account("5WB2", new Date(0));
  /**
   * The note matures after the bill in the seeded details, 2000 against 1000 ms, which is the
   * order the maturity sort checks.
   */
  private final Security note = new Security("912828ZT0", AssetType.BOND, "T 0.25 05/31/25");
  private final Security bill = new Security("912796YB9", AssetType.BOND, "B 11/07/24");
  private final BondDetailsService service = new BondDetailsService(runLoop);
  private final BondTradingManager manager;
  private final BondTradingState ticket;

  /**
   * Both accounts are included and registered with the session, with the first as current. The
   * ticket's sell cap reads positions of the current account only.
   */
  BondTradingManagerTest() {
    SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
    selectedAccounts.getIncludedAccounts().addAll(List.of(first, second));
    session.getAccounts().addAll(List.of(first, second));
    session.setCurrentAccount(first);
    UnderlyingOrderStatusesManager orders = new UnderlyingOrderStatusesManager(selectedAccounts);
    // The same positions factory feeds both the unified accounts manager and the trading state, so
    // positions added by hold reach the ticket.
    var positions = UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orders);
    UnifiedAccountsManager accounts = new UnifiedAccountsManager(selectedAccounts, new SelectedSecurityManager(),
        positions.get(), orders, new BrokerageAlertManager(), new AppSession(), session, runLoop);
    service.addBondDetails(List.of(new BondDetails(note, "Treasury Note", "note", new Date(2_000)),
        new BondDetails(bill, "Treasury Bill", "bill", new Date(1_000))));
    // The trading state is taken from the built manager rather than built on its own, so the
    // ticket tests use the manager's own instance.
    manager = BondTradingManager_Factory.create(() -> runLoop, () -> service, BondTableState_Factory.create(),
        BondPaginatedColumnsManager_Factory.create(() -> runLoop, BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new),
        BondTradingState_Factory.create(OrderEntryLegQuantityStepHelperFactory_Impl.create(
            OrderEntryLegQuantityStepHelper_Factory.create(OrderEntryLegHelper::new)), positions, () -> accounts)).get();
    ticket = manager.getTradingState();
  }

  private static List<Security> securities(List<BondTableRowEntry> rows) {
    return rows.stream().map(BondTableRowEntry::getSecurity).collect(Collectors.toList());
  }

  /**
   * Each call adds one more long entry; repeated calls for the same account and bond pile up as
   * separate entries.
   */
  private void hold(Account account, Security security, long quantity) {
    account.getPosition().getStocks().add(new PositionEntry(account, security, Quantity.from(quantity), PositionType.LONG, 99));
  }

  @Test
  void fetchesTheBondsIntoSortedRows() {
    runLoop.runDueTasks();
    // Before a sort column is chosen, the rows keep the service's order, note first.
    assertEquals(List.of(note, bill), securities(manager.getSortedEntries()));
    double price = manager.getSortedEntries().get(0).getCloseQuote().getPrice();
    // Only a range is checked for the close price, because the test fixes no exact value for it.
    assertTrue(price >= 99 && price <= 101);

    manager.getTableState().setSortColumn(BondColumnType.MATURITY_DATE);
    Security bond = new Security("912810TM0", AssetType.BOND, "T 4 11/15/52");
    service.addBondDetails(List.of(new BondDetails(bond, "Treasury Bond", "bond", new Date(1_500))));
    WrappedRequestState<BouleArray<BondTableRowEntry>> refresh = manager.refresh();
    runLoop.runDueTasks();
    // The refresh result holds the fetched rows in service order, with the new bond last.
    assertEquals(List.of(note, bill, bond), securities(refresh.getValue()));
    // The sorted rows follow maturity: bill 1000, bond 1500 and note 2000 ms.
    assertEquals(List.of(bill, bond, note), securities(manager.getSortedEntries()));

    // A failed refresh reports the service's message and leaves the three rows already loaded in
    // place.
    service.setFailure("unavailable");
    WrappedRequestState<BouleArray<BondTableRowEntry>> failed = manager.refresh();
    runLoop.runDueTasks();
    assertEquals("unavailable", failed.getErrorMessage());
    assertEquals(3, manager.getSortedEntries().size());

    BondTablePreferences preferences = BondTablePreferences.createBondTablePreferences(new BaseNestedPreference(null), "bonds");
    // Binding through the trading manager forwards to its columns manager, so a later column
    // choice lands in these preferences.
    manager.loadAndBindToPreference(preferences);
    manager.getColumnsManager().setUserSelectedColumnTypes(new BondColumnType[]{BondColumnType.CLOSE_PRICE});
    assertEquals(List.of(BondColumnType.CLOSE_PRICE), preferences.getUserSelectedColumns());
  }

  @Test
  void ticketBuysAtLeastTenAndSellsAtMostTheHeldQuantity() {
    OrderEntryLegQuantityStepHelper stepper = ticket.getQuantityStepHelper();
    // A new ticket buys to open and starts at 10.
    assertEquals(Action.BUY_TO_OPEN, ticket.getAction());
    assertEquals("10", stepper.getText());
    // Asking for 3 is raised to the minimum of 10.
    stepper.updateQuantity(Quantity.from(3));
    assertEquals("10", stepper.getText());

    hold(first, note, 30);
    hold(first, note, 20);
    hold(second, note, 40);
    hold(first, bill, 70);
    ticket.setSecurity(note);
    ticket.setAction(Action.SELL_TO_CLOSE);
    // Only the first account is current, so of the four entries just the two for the note held in
    // that account count, 30 and 20.
    assertEquals(2, ticket.getPositionEntries().size());
    // Selling has no minimum, and the maximum is the held 30 + 20 = 50.
    assertNull(stepper.getMinimum());
    assertEquals(Quantity.from(50), stepper.getMaximum());
    stepper.updateQuantity(Quantity.from(80));
    // Asking to sell 80 is capped at 50, and the text shows it as negative because it is a sale.
    assertEquals("-50", stepper.getText());

    // Clearing drops the security and its positions and returns the stepper to the buy default of
    // 10.
    ticket.clear();
    assertNull(ticket.getSecurity());
    assertEquals(List.of(), ticket.getPositionEntries());
    assertEquals("10", stepper.getText());
    assertEquals(Quantity.from(10), stepper.getMinimum());
  }

  @Test
  void sellCapFollowsTheAccountAndItsPositions() {
    hold(first, note, 30);
    hold(second, note, 40);
    ticket.setSecurity(note);
    ticket.setAction(Action.SELL_TO_CLOSE);
    // Changing the session's current account re-filters the entries without another setSecurity
    // call.
    session.setCurrentAccount(second);
    assertEquals(second, ticket.getPositionEntries().get(0).getAccount());
    assertEquals(Quantity.from(40), ticket.getQuantityStepHelper().getMaximum());

    hold(second, note, 5);
    // A new holding in the current account raises the cap at once, from 40 to 40 + 5 = 45.
    assertEquals(Quantity.from(45), ticket.getQuantityStepHelper().getMaximum());
  }
}
