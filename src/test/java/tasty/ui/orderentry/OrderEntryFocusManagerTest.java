/*
 * Checks that OrderEntryFocusManager turns focus requests into events for its observers. Each
 * event carries a target price chosen by the kind of entry. Interesting-entry focus picks a leg
 * from the order entry held by the shared OrderEntryManager, or emits nothing when there is none.
 */
package tasty.ui.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.service.QuoteService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;
import tasty.ui.orderentry.util.StockLegHelper;

class OrderEntryFocusManagerTest {
  private static final Security STOCK = new Security("XYZ", AssetType.STOCK, "XYZ Corp");
  private final QuoteService quoteService = new QuoteService();
  private final OrderEntryManager orderEntryManager = new OrderEntryManager();
  private final OrderEntryLoadingState loadingState = new OrderEntryLoadingState(quoteService);
  /**
   * The stock leg helper reads the underlying's price through the loading state.
   */
  private final OrderEntryFocusManager manager =
      OrderEntryFocusManager_Factory.create(() -> new StockLegHelper(loadingState), () -> orderEntryManager).get();
  /**
   * The observer collects events in the order they are fired.
   */
  private final List<OrderEntryFocusEvent> events = new ArrayList<>();

  private static OrderEntryLeg leg(Security security, Action action) {
    OrderEntryLeg leg = new OrderEntryLeg();
    leg.setSecurity(security);
    leg.setAction(action);
    return leg;
  }

  private static Security call(double strike) {
    // A call on STOCK with the given strike, expiring now.
    return new Security("XYZ C" + strike, AssetType.OPTION, null, STOCK, "XYZ", new Date(), strike, OptionType.CALL);
  }

  @Test
  void focusesAPriceAndEntriesAtTheirStrikeAveragePriceOrCurrentPrice() {
    manager.addObserver(events::add);
    // The subscribed quote's last price, 42.5, is what a stock leg focuses on once the loading
    // state's underlying is STOCK.
    quoteService.subscribe(STOCK).setLast(42.5);
    loadingState.setUnderlyingSecurity(STOCK);

    // Five requests give four events: price 12.5, the option leg's strike 45, the position's
    // average price 38.25 and the stock leg's current price 42.5. The null entry fires nothing.
    manager.requestPriceFocus(12.5);
    manager.requestSecurityEntryFocus(leg(call(45), Action.BUY_TO_OPEN));
    manager.requestSecurityEntryFocus(new PositionEntry(new Account("5WT1", new Date()), STOCK, Quantity.from(100), PositionType.LONG, 38.25));
    manager.requestSecurityEntryFocus(leg(STOCK, Action.BUY_TO_OPEN));
    manager.requestSecurityEntryFocus(null);

    assertEquals(4, events.size());
    assertEquals(OrderEntryFocusEvent.Type.price, events.get(0).getType());
    assertEquals(12.5, events.get(0).getTargetPrice());
    assertEquals(OrderEntryFocusEvent.Type.securityEntry, events.get(1).getType());
    assertEquals(45, events.get(1).getTargetPrice());
    assertEquals(38.25, events.get(2).getTargetPrice());
    assertEquals(42.5, events.get(3).getTargetPrice());
  }

  @Test
  void interestingFocusPrefersTheFirstOpeningLegOfAMixedOrderAndSkipsAnEmptyTicket() {
    manager.addObserver(events::add);
    // Neither a missing order entry nor one with no legs fires an event.
    manager.requestInterestingSecurityEntryFocus();
    orderEntryManager.setOrderEntry(new OrderEntry());
    manager.requestInterestingSecurityEntryFocus();
    assertTrue(events.isEmpty());

    OrderEntry roll = new OrderEntry();
    // The order closes the 40 call and opens the 50 call. The opening leg is chosen, and the event
    // refers to that same leg object.
    roll.getLegs().add(leg(call(40), Action.SELL_TO_CLOSE));
    roll.getLegs().add(leg(call(50), Action.BUY_TO_OPEN));
    orderEntryManager.setOrderEntry(roll);
    manager.requestInterestingSecurityEntryFocus();
    assertEquals(50, events.get(0).getTargetPrice());
    assertSame(roll.getLegs().get(1), events.get(0).getSecurityEntry());

    // When every leg closes, the first leg is chosen.
    List<OrderEntryLeg> closing = List.of(leg(call(40), Action.SELL_TO_CLOSE), leg(call(50), Action.BUY_TO_CLOSE));
    assertSame(closing.get(0), OrderEntryFocusManager.findInterestingOptionLeg(closing));
  }
}
