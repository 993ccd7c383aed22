/*
 * Dagger factory for BondPaginatedColumnsManager, holding one provider for each constructor
 * argument: the run loop, the column meta factory and the column text bundle factory.
 */
package tasty.ui.orderentry.bond;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;

public final class BondPaginatedColumnsManager_Factory implements Factory<BondPaginatedColumnsManager> {
  private final Provider<RunLoop> runLoopProvider;
  private final Provider<BouleColumnMetaFactory> bouleColumnMetaFactoryProvider;
  private final Provider<BouleColumnTextBundleFactory> bouleColumnTextBundleFactoryProvider;

  public BondPaginatedColumnsManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<BouleColumnMetaFactory> bouleColumnMetaFactoryProvider,
      Provider<BouleColumnTextBundleFactory> bouleColumnTextBundleFactoryProvider) {
    this.runLoopProvider = runLoopProvider;
    this.bouleColumnMetaFactoryProvider = bouleColumnMetaFactoryProvider;
    this.bouleColumnTextBundleFactoryProvider = bouleColumnTextBundleFactoryProvider;
  }

  @Override
  public BondPaginatedColumnsManager get() {
    // Each call draws one value from every provider and builds a new columns manager; scoping of
    // the providers decides whether the run loop and factories are shared between managers.
    return newInstance(runLoopProvider.get(), bouleColumnMetaFactoryProvider.get(), bouleColumnTextBundleFactoryProvider.get());
  }

  public static BondPaginatedColumnsManager_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<BouleColumnMetaFactory> bouleColumnMetaFactoryProvider,
      Provider<BouleColumnTextBundleFactory> bouleColumnTextBundleFactoryProvider) {
    // Static entry point that wraps the three providers in a new factory.
    return new BondPaginatedColumnsManager_Factory(runLoopProvider, bouleColumnMetaFactoryProvider, bouleColumnTextBundleFactoryProvider);
  }

  /**
   * Builds a manager from ready instances, bypassing the providers, with the same argument order
   * as the constructor.
   */
  public static BondPaginatedColumnsManager newInstance(RunLoop runLoop, BouleColumnMetaFactory bouleColumnMetaFactory, BouleColumnTextBundleFactory bouleColumnTextBundleFactory) {
    return new BondPaginatedColumnsManager(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
  }
}
