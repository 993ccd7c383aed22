/*
 * Checks that the quantity stepper, created through its generated factories for a single leg,
 * writes steps and typed input to that leg. The quantities stay within the stepper's minimum and
 * maximum and on the step grid that the leg's asset type allows.
 */
package tasty.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Security;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;

import org.junit.jupiter.api.Test;

import tasty.common.Quantity;

class OrderEntryLegQuantityStepHelperTest {
  private static OrderEntryLegQuantityStepHelper stepper(OrderEntryLeg leg) {
    return OrderEntryLegQuantityStepHelperFactory_Impl
        .create(OrderEntryLegQuantityStepHelper_Factory.create(OrderEntryLegHelper::new)).get().create(leg);
  }

  private static OrderEntryLeg leg(String symbol, AssetType type) {
    OrderEntryLeg leg = new OrderEntryLeg();
    leg.setSecurity(new Security(symbol, type, null));
    leg.setAction(Action.BUY_TO_OPEN);
    return leg;
  }

  @Test
  void stepsTheLegWithinItsBounds() {
    OrderEntryLeg leg = leg("AAPL", AssetType.STOCK);
    OrderEntryLegQuantityStepHelper stepper = stepper(leg);
    stepper.setMinimum(Quantity.from(10));
    // Passing the leg's quantity back through the stepper clamps it to the new minimum, giving 10.
    stepper.updateQuantity(leg.getQuantity());
    assertEquals(Quantity.from(10), leg.getQuantity());
    assertFalse(stepper.isDecrementEnabled());
    stepper.decrement();
    assertEquals(Quantity.from(10), leg.getQuantity());

    stepper.setMaximum(Quantity.from(11));
    stepper.increment();
    assertEquals("11", stepper.getText());
    assertFalse(stepper.isIncrementEnabled());
    // At the maximum the step is refused, and the leg keeps 11.
    stepper.increment();
    assertEquals(Quantity.from(11), leg.getQuantity());
    assertTrue(stepper.isDecrementEnabled());

    // Input above the maximum and blank input both leave the leg at 11.
    stepper.updateFromInput("25");
    assertEquals(Quantity.from(11), leg.getQuantity());
    stepper.updateFromInput(" ");
    assertEquals(Quantity.from(11), leg.getQuantity());
    // The text takes its sign from the leg's action, so a closing sell shows the same quantity as
    // -11.
    leg.setAction(Action.SELL_TO_CLOSE);
    assertEquals("-11", stepper.getText());
  }

  @Test
  void fractionalQuantitiesStepOntoTheStepGrid() {
    OrderEntryLeg coin = leg("BTC/USD", AssetType.CRYPTO);
    OrderEntryLegQuantityStepHelper stepper = stepper(coin);
    stepper.updateFromInput("0.005");
    // 0.005 is off the 0.01 grid, so a step up lands on 0.01 rather than 0.015.
    stepper.increment();
    assertEquals("0.01", stepper.getText());
    stepper.increment();
    stepper.decrement();
    assertEquals("0.01", stepper.getText());
    // A step down would reach zero, so the quantity stays.
    stepper.decrement();
    assertEquals("0.01", stepper.getText());

    OrderEntryLeg shares = leg("AAPL", AssetType.STOCK);
    // Stock quantities are whole shares, so 2.7 becomes 2: the fraction is dropped rather than
    // rounded up.
    stepper(shares).updateFromInput("2.7");
    assertEquals(Quantity.from(2), shares.getQuantity());
  }
}
