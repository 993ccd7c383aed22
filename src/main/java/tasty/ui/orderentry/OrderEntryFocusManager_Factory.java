/*
 * Builds OrderEntryFocusManager objects for Dagger from a StockLegHelper provider and an
 * OrderEntryManager provider. The constructor and create() only store the providers, and get()
 * resolves both and passes them on through newInstance().
 */
package tasty.ui.orderentry;

import com.dough.ui.orderEntry.manager.OrderEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.ui.orderentry.util.StockLegHelper;

public final class OrderEntryFocusManager_Factory implements Factory<OrderEntryFocusManager> {
  private final Provider<StockLegHelper> stockLegHelperProvider;

  private final Provider<OrderEntryManager> orderEntryManagerProvider;

  public OrderEntryFocusManager_Factory(Provider<StockLegHelper> stockLegHelperProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider) {
    this.stockLegHelperProvider = stockLegHelperProvider;
    this.orderEntryManagerProvider = orderEntryManagerProvider;
  }

  @Override
  public OrderEntryFocusManager get() {
    // The StockLegHelper provider is asked first, then the OrderEntryManager provider. Each call
    // builds a new OrderEntryFocusManager through the constructor.
    return newInstance(stockLegHelperProvider.get(), orderEntryManagerProvider.get());
  }

  public static OrderEntryFocusManager_Factory create(
      Provider<StockLegHelper> stockLegHelperProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider) {
    return new OrderEntryFocusManager_Factory(stockLegHelperProvider, orderEntryManagerProvider);
  }

  public static OrderEntryFocusManager newInstance(StockLegHelper stockLegHelper,
      OrderEntryManager orderEntryManager) {
    return new OrderEntryFocusManager(stockLegHelper, orderEntryManager);
  }
}
