/*
 * Dagger factory that builds BondTradingState from three providers, one per constructor argument.
 * get asks each provider for a value on every call and hands the values to newInstance. Whether
 * dependencies are shared between states therefore depends on how each provider is bound. create
 * wraps the providers without building anything, while newInstance calls the constructor directly
 * with ready values.
 */
package tasty.ui.orderentry.bond;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager;
import tasty.ui.util.OrderEntryLegQuantityStepHelperFactory;

public final class BondTradingState_Factory implements Factory<BondTradingState> {
  /**
   * Providers are kept unresolved until get is called, so building this factory creates no
   * dependency objects.
   */
  private final Provider<OrderEntryLegQuantityStepHelperFactory>
      quantityStepHelperFactoryProvider;

  private final Provider<UnderlyingPositionEntriesMapManager>
      underlyingPositionEntriesMapManagerProvider;

  private final Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider;

  public BondTradingState_Factory(
      Provider<OrderEntryLegQuantityStepHelperFactory> quantityStepHelperFactoryProvider,
      Provider<UnderlyingPositionEntriesMapManager>
          underlyingPositionEntriesMapManagerProvider,
      Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider) {
    this.quantityStepHelperFactoryProvider = quantityStepHelperFactoryProvider;
    this.underlyingPositionEntriesMapManagerProvider = underlyingPositionEntriesMapManagerProvider;
    this.unifiedAccountsManagerProvider = unifiedAccountsManagerProvider;
  }

  /**
   * Builds a new BondTradingState on each call; none is cached here.
   */
  @Override
  public BondTradingState get() {
    return newInstance(
        quantityStepHelperFactoryProvider.get(),
        underlyingPositionEntriesMapManagerProvider.get(),
        unifiedAccountsManagerProvider.get());
  }

  /**
   * Same as the constructor; a static entry point that builds no state.
   */
  public static BondTradingState_Factory create(
      Provider<OrderEntryLegQuantityStepHelperFactory> quantityStepHelperFactoryProvider,
      Provider<UnderlyingPositionEntriesMapManager>
          underlyingPositionEntriesMapManagerProvider,
      Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider) {
    return new BondTradingState_Factory(
        quantityStepHelperFactoryProvider,
        underlyingPositionEntriesMapManagerProvider,
        unifiedAccountsManagerProvider);
  }

  /**
   * Argument order matches the BondTradingState constructor, and get relies on the same order.
   */
  public static BondTradingState newInstance(
      OrderEntryLegQuantityStepHelperFactory quantityStepHelperFactory,
      UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager,
      UnifiedAccountsManager unifiedAccountsManager) {
    return new BondTradingState(
        quantityStepHelperFactory, underlyingPositionEntriesMapManager, unifiedAccountsManager);
  }
}
