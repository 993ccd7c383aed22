/*
 * Supplies CapitalRequirementsPaginatedColumnsManager instances to dependency injection. get
 * builds a new column manager on each call, pulling the run loop and both column factories from
 * their providers at that moment. create wraps three providers into a factory, and newInstance
 * builds a column manager straight from ready values with no providers involved.
 */
package tasty.ui.position;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;

public final class CapitalRequirementsPaginatedColumnsManager_Factory implements Factory<CapitalRequirementsPaginatedColumnsManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<BouleColumnMetaFactory> bouleColumnMetaFactoryProvider;

  private final Provider<BouleColumnTextBundleFactory> bouleColumnTextBundleFactoryProvider;

  public CapitalRequirementsPaginatedColumnsManager_Factory(
      Provider<RunLoop> runLoopProvider,
      Provider<BouleColumnMetaFactory> bouleColumnMetaFactoryProvider,
      Provider<BouleColumnTextBundleFactory> bouleColumnTextBundleFactoryProvider) {
    this.runLoopProvider = runLoopProvider;
    this.bouleColumnMetaFactoryProvider = bouleColumnMetaFactoryProvider;
    this.bouleColumnTextBundleFactoryProvider = bouleColumnTextBundleFactoryProvider;
  }

  @Override
  public CapitalRequirementsPaginatedColumnsManager get() {
    // A new column manager is built on each call; any sharing of that manager depends on how this
    // factory is scoped where it is used.
    return newInstance(runLoopProvider.get(), bouleColumnMetaFactoryProvider.get(), bouleColumnTextBundleFactoryProvider.get());
  }

  public static CapitalRequirementsPaginatedColumnsManager_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<BouleColumnMetaFactory> bouleColumnMetaFactoryProvider,
      Provider<BouleColumnTextBundleFactory> bouleColumnTextBundleFactoryProvider) {
    return new CapitalRequirementsPaginatedColumnsManager_Factory(runLoopProvider, bouleColumnMetaFactoryProvider, bouleColumnTextBundleFactoryProvider);
  }

  public static CapitalRequirementsPaginatedColumnsManager newInstance(RunLoop runLoop,
      BouleColumnMetaFactory bouleColumnMetaFactory,
      BouleColumnTextBundleFactory bouleColumnTextBundleFactory) {
    return new CapitalRequirementsPaginatedColumnsManager(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
  }
}
