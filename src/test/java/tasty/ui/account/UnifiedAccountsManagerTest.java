/*
 * Tests the unified accounts manager. It combines the included accounts, the selected security,
 * position and order managers, the alert manager and the session. From these it publishes the
 * positions and orders of the selected security's underlying, and the valid and working subsets of
 * them. It also mirrors the session's current and crypto accounts and turns account load errors
 * into alerts. Published lists are recomputed on the run loop after start, so each change is
 * followed by runDueTasks before checking.
 */
package tasty.ui.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dough.net.AppSession;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.tw.model.TwAccount;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.SelectedSecurityManager;
import com.dough.util.DateHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager_Factory;

class UnifiedAccountsManagerTest {
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final AppTwSession session = new AppTwSession();
  private final SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
  private final SelectedSecurityManager selectedSecurity = new SelectedSecurityManager();
  private final BrokerageAlertManager alerts = new BrokerageAlertManager();
  /**
   * Two accounts with different types and opening dates, so each gets its own color.
   */
  private final Account first = new TwAccount("5WA1", DateHelper.withDateTime(2019, 1, 2, 0, 0).toDate(), "Individual", false);
  private final Account second = new TwAccount("5WA2", DateHelper.withDateTime(2019, 3, 2, 0, 0).toDate(), "Roth IRA", false);
  private final Security aapl = new Security("AAPL", AssetType.STOCK, "Apple");
  /**
   * An option whose underlying is the stock above, so selecting it selects that underlying's
   * positions and orders.
   */
  private final Security aaplCall = new Security("AAPL  250117C00200000", AssetType.OPTION, "AAPL call", aapl, "AAPL",
      DateHelper.withDateTime(2025, 1, 17, 16, 0).toDate(), 200, OptionType.CALL);
  private final Security spy = new Security("SPY", AssetType.STOCK, "SPDR S&P 500");
  private final UnifiedAccountsManager manager;

  UnifiedAccountsManagerTest() {
    session.getAccounts().addAll(List.of(first, second));
    selectedAccounts.getIncludedAccounts().addAll(List.of(first, second));
    // The option is selected first; its underlying decides which positions and orders are
    // published.
    selectedSecurity.setSelectedSecurity(aaplCall);
    UnderlyingOrderStatusesManager orders = new UnderlyingOrderStatusesManager(selectedAccounts);
    manager = new UnifiedAccountsManager(selectedAccounts, selectedSecurity,
        UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orders).get(),
        orders, alerts, new AppSession(), session, runLoop);
  }

  /**
   * Adds the entry to the account's option or stock positions according to the security's asset
   * type.
   */
  private PositionEntry position(Account account, Security security, long quantity) {
    PositionEntry entry = new PositionEntry(account, security, Quantity.from(quantity), PositionType.LONG, 1);
    (security.getAssetType() == AssetType.OPTION ? account.getPosition().getOptions() : account.getPosition().getStocks()).add(entry);
    return entry;
  }

  /**
   * Creates a one-leg buy order named after the security and adds it to the account's order
   * statuses.
   */
  private OrderStatus order(Account account, Security security, boolean working) {
    OrderStatus order = new OrderStatus(account, "O-" + security, OrderType.LIMIT, null);
    order.addLeg(security, Action.BUY_TO_OPEN, Quantity.ONE);
    order.setWorking(working);
    account.getOrderStatuses().getOrderStatuses().add(order);
    return order;
  }

  @Test
  void publishesTheSelectedUnderlyingsPositionsAndOrdersOfTheIncludedAccounts() {
    PositionEntry stock = position(first, aapl, 100);
    PositionEntry call = position(first, aaplCall, 1);
    // A zero-quantity position: listed among the positions but left out of the valid ones.
    PositionEntry closed = position(second, aapl, 0);
    PositionEntry spyShares = position(second, spy, 10);
    OrderStatus workingCall = order(first, aaplCall, true);
    OrderStatus filledStock = order(second, aapl, false);
    OrderStatus workingSpy = order(second, spy, true);

    // Nothing is published before start: the result is null, not an empty list.
    assertNull(manager.getPositionEntries());
    manager.start();
    runLoop.runDueTasks();
    // Only entries on the selected option's underlying are listed, across both included accounts;
    // the other stock's shares are left out.
    assertEquals(List.of(stock, call, closed), manager.getPositionEntries());
    assertEquals(List.of(stock, call), manager.getValidPositionEntries());
    // Both orders on the underlying are listed; only the working one is kept in the filtered
    // working orders and supplies the legs.
    assertEquals(List.of(workingCall, filledStock), manager.getOrderStatuses());
    assertEquals(List.of(workingCall), manager.getWorkingOrderStatuses().getFilteredOrderStatuses());
    assertEquals(workingCall.getEntryLegs(), manager.getWorkingOrderStatusLegs());

    selectedSecurity.setSelectedSecurity(spy);
    runLoop.runDueTasks();
    assertEquals(List.of(spyShares), manager.getValidPositionEntries());
    assertEquals(workingSpy.getEntryLegs(), manager.getWorkingOrderStatusLegs());

    // The other stock is held only in the removed account, so no positions remain: the result is
    // null, while the working legs are an empty list.
    selectedAccounts.getIncludedAccounts().remove(second);
    runLoop.runDueTasks();
    assertNull(manager.getPositionEntries());
    assertEquals(List.of(), manager.getWorkingOrderStatusLegs());
  }

  @Test
  void mirrorsTheSessionAndFollowsItsAccountsUntilTornDown() {
    session.setCurrentAccount(second);
    // The second account is both the current one and first in the crypto list.
    session.setCryptoEnabledAccounts(List.of(second, first));
    assertEquals(second, manager.getCurrentAccount());
    assertEquals(List.of(second, first), manager.getCryptoEnabledAccounts());
    assertEquals(second, manager.getCurrentCryptoAccount());
    assertEquals("red", manager.getColorName(first));
    assertEquals(BouleColor.PURPLE, manager.getAccountBouleColor(second));

    // One error on each account: positions on the first, orders on the second, giving two alerts
    // in that order.
    first.getPosition().setError("timeout");
    second.getOrderStatuses().setError("refused");
    assertEquals(List.of("Positions could not be loaded: timeout", "Orders could not be loaded: refused"), alerts.getAlerts());
    // Removing an account from the session also removes its alert.
    session.getAccounts().remove(second);
    assertEquals(List.of("Positions could not be loaded: timeout"), alerts.getAlerts());

    selectedSecurity.setSelectedSecurity(spy);
    // After teardown, session and position changes no longer reach the manager, so it keeps the
    // current account it had before.
    manager.tearDown();
    session.setCurrentAccount(first);
    position(first, spy, 5);
    assertEquals(second, manager.getCurrentAccount());
    assertNull(manager.getValidPositionEntries());
  }
}
