package com.dough.orderEntry.util;

import com.dough.trade.model.NumericDirection;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import tasty.common.Quantity;

/**
 * Changes the quantities of order legs.
 */
public final class QuantityMutationUtil {
  private QuantityMutationUtil() {
  }

  /**
   * Sets the first leg to the quantity and scales the others by the same factor, so the legs keep
   * their ratio: legs of 1 and 2 set to 3 become 3 and 6. Each leg lands on a multiple of its
   * helper step, at least one step.
   */
  public static void adjustMultiLegOptionToQuantity(List<OrderEntryLeg> legs, Quantity quantity, OrderEntryLegHelper helper) {
    if (legs.isEmpty()) {
      return;
    }
    BigDecimal first = legs.get(0).getQuantity().toBigDecimal();
    for (OrderEntryLeg leg : legs) {
      BigDecimal step = helper.getQuantityStep(leg.getSecurity()).toBigDecimal();
      BigDecimal steps = leg.getQuantity().toBigDecimal().multiply(quantity.toBigDecimal())
          .divide(first.multiply(step), 0, RoundingMode.HALF_UP);
      leg.setQuantity(Quantity.from(steps.max(BigDecimal.ONE).multiply(step)));
    }
  }

  /**
   * Moves the leg's quantity one step of the helper's size UP or DOWN, onto a multiple of the
   * step: with a step of 1, 2.5 goes up to 3 or down to 2, and 3 to 4 or 2. A step down that
   * would reach zero leaves the quantity as it is. The order entry is not read: a lone leg is
   * stepped with null.
   */
  public static void adjustSingle(OrderEntry orderEntry, OrderEntryLeg leg, NumericDirection direction,
      OrderEntryLegHelper helper) {
    BigDecimal step = helper.getQuantityStep(leg.getSecurity()).toBigDecimal();
    boolean up = direction == NumericDirection.UP;
    BigDecimal steps = leg.getQuantity().toBigDecimal().divide(step, 0, up ? RoundingMode.FLOOR : RoundingMode.CEILING);
    BigDecimal next = steps.add(up ? BigDecimal.ONE : BigDecimal.ONE.negate()).multiply(step);
    if (next.signum() > 0) {
      leg.setQuantity(Quantity.from(next));
    }
  }
}
