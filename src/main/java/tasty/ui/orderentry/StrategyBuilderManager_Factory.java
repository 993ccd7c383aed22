/*
 * Dagger factory that builds a StrategyBuilderManager from an OrderEntryBuildHelper provider and
 * an OrderEntryManager provider.
 */
package tasty.ui.orderentry;

import com.dough.ui.orderEntry.manager.OrderEntryBuildHelper;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StrategyBuilderManager_Factory implements Factory<StrategyBuilderManager> {
  private final Provider<OrderEntryBuildHelper> orderEntryBuildHelperProvider;

  private final Provider<OrderEntryManager> orderEntryManagerProvider;

  public StrategyBuilderManager_Factory(
      Provider<OrderEntryBuildHelper> orderEntryBuildHelperProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider) {
    this.orderEntryBuildHelperProvider = orderEntryBuildHelperProvider;
    this.orderEntryManagerProvider = orderEntryManagerProvider;
  }

  @Override
  public StrategyBuilderManager get() {
    // Each call asks both providers once and returns a new manager; whether the helper and manager
    // are shared depends on the providers' scope.
    return newInstance(orderEntryBuildHelperProvider.get(), orderEntryManagerProvider.get());
  }

  public static StrategyBuilderManager_Factory create(
      Provider<OrderEntryBuildHelper> orderEntryBuildHelperProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider) {
    return new StrategyBuilderManager_Factory(orderEntryBuildHelperProvider, orderEntryManagerProvider);
  }

  /**
   * Lets callers build the manager directly from ready instances, without providers.
   */
  public static StrategyBuilderManager newInstance(OrderEntryBuildHelper orderEntryBuildHelper, OrderEntryManager orderEntryManager) {
    return new StrategyBuilderManager(orderEntryBuildHelper, orderEntryManager);
  }
}
