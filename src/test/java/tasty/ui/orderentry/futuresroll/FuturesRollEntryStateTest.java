/*
 * Checks that the roll entry state turns a source leg and a destination leg into one order. The
 * associated account comes from the position when one is set, and otherwise from the original
 * order status. The limit cost's effect picks a net-credit or a net-debit order.
 */
package tasty.ui.orderentry.futuresroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;

import java.util.Date;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;

class FuturesRollEntryStateTest {
  private static final Security MARCH = new Security("/ESH6", AssetType.FUTURES, null);
  private static final Security JUNE = new Security("/ESM6", AssetType.FUTURES, null);
  private final FuturesRollEntryState state = new FuturesRollEntryState();

  @Test
  void rollsTheSourceIntoTheDestinationAtTheLimitCostForTheAssociatedAccount() {
    Account orderAccount = new Account("5WT1", new Date());
    Account positionAccount = new Account("5WT2", new Date());
    // With neither an order status nor a position set, the account lookup throws.
    assertThrows(IllegalStateException.class, state::getAssociatedAccount);
    state.setOriginalOrderStatus(new OrderStatus(orderAccount, "1", OrderType.NET_DEBIT, null));
    assertSame(orderAccount, state.getAssociatedAccount());
    state.setPositionEntry(new PositionEntry(positionAccount, MARCH, Quantity.from(2), PositionType.LONG, 5000));
    // Once both are set, the position's account takes precedence over the order status.
    assertSame(positionAccount, state.getAssociatedAccount());

    state.getSourceLeg().setSecurity(MARCH);
    state.getSourceLeg().setAction(Action.SELL_TO_CLOSE);
    state.getSourceLeg().setQuantity(Quantity.from(2));
    state.getDestinationLeg().setSecurity(JUNE);
    state.getDestinationLeg().setAction(Action.BUY_TO_OPEN);
    state.getDestinationLeg().setQuantity(Quantity.from(2));
    // Building the order throws while no limit cost is set.
    assertThrows(NullPointerException.class, state::toOrderEntry);
    state.setLimitCost(Cost.of(12.25, CostEffect.CREDIT));

    OrderEntry roll = state.toOrderEntry();
    // A credit limit makes a net-credit order priced at 12.25 and good for the day.
    assertEquals(OrderType.NET_CREDIT, roll.getOrderType());
    assertEquals(12.25, roll.getLimitPrice());
    assertEquals(TimeInForce.DAY, roll.getTimeInForce());
    assertEquals(MARCH, roll.getLegs().get(0).getSecurity());
    assertEquals(Action.SELL_TO_CLOSE, roll.getLegs().get(0).getAction());
    assertEquals(JUNE, roll.getLegs().get(1).getSecurity());
    assertEquals(Quantity.from(2), roll.getLegs().get(1).getQuantity());
    // The legs are copied, so later edits to the state's legs don't reach an order that was
    // already built.
    assertNotSame(state.getSourceLeg(), roll.getLegs().get(0));

    // A debit limit switches the order type.
    state.setLimitCost(Cost.of(3, CostEffect.DEBIT));
    assertEquals(OrderType.NET_DEBIT, state.toOrderEntry().getOrderType());
  }
}
