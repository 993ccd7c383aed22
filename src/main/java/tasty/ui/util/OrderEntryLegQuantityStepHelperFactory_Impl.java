/*
 * Implements the assisted-injection factory interface by forwarding each create call to
 * OrderEntryLegQuantityStepHelper_Factory. That factory supplies the injected leg helper, while
 * the caller passes the leg. The static create wraps one instance of this class in a Provider.
 */
package tasty.ui.util;

import com.dough.trade.model.OrderEntryLeg;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class OrderEntryLegQuantityStepHelperFactory_Impl implements OrderEntryLegQuantityStepHelperFactory {
  private final OrderEntryLegQuantityStepHelper_Factory delegateFactory;

  OrderEntryLegQuantityStepHelperFactory_Impl(
      OrderEntryLegQuantityStepHelper_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OrderEntryLegQuantityStepHelper create(OrderEntryLeg orderEntryLeg) {
    return delegateFactory.get(orderEntryLeg);
  }

  public static Provider<OrderEntryLegQuantityStepHelperFactory> create(
      OrderEntryLegQuantityStepHelper_Factory delegateFactory) {
    return InstanceFactory.create(new OrderEntryLegQuantityStepHelperFactory_Impl(delegateFactory));
  }
}
