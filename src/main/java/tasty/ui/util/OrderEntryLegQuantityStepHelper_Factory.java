/*
 * Builds OrderEntryLegQuantityStepHelper instances by pairing a leg passed in by the caller with
 * an OrderEntryLegHelper drawn from the provider on each get call. Because the leg arrives at call
 * time, this class takes it as an argument instead of acting as a Provider.
 * OrderEntryLegQuantityStepHelperFactory_Impl wraps it for injection.
 */
package tasty.ui.util;

import com.dough.trade.model.OrderEntryLeg;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;

import javax.inject.Provider;

public final class OrderEntryLegQuantityStepHelper_Factory {
  private final Provider<OrderEntryLegHelper> orderEntryLegHelperProvider;

  public OrderEntryLegQuantityStepHelper_Factory(
      Provider<OrderEntryLegHelper> orderEntryLegHelperProvider) {
    this.orderEntryLegHelperProvider = orderEntryLegHelperProvider;
  }

  public OrderEntryLegQuantityStepHelper get(OrderEntryLeg orderEntryLeg) {
    return newInstance(orderEntryLegHelperProvider.get(), orderEntryLeg);
  }

  public static OrderEntryLegQuantityStepHelper_Factory create(
      Provider<OrderEntryLegHelper> orderEntryLegHelperProvider) {
    return new OrderEntryLegQuantityStepHelper_Factory(orderEntryLegHelperProvider);
  }

  public static OrderEntryLegQuantityStepHelper newInstance(OrderEntryLegHelper orderEntryLegHelper,
      OrderEntryLeg orderEntryLeg) {
    return new OrderEntryLegQuantityStepHelper(orderEntryLegHelper, orderEntryLeg);
  }
}
