/*
 * Supplies CapitalRequirementsManager instances to dependency injection from three providers. get
 * makes a new manager on each call, taking the run loop and margination service from their
 * providers at that moment. The columns manager is passed as a Lazy, so its provider is asked only
 * when the manager first needs it. create wraps providers into a factory, and newInstance
 * constructs a manager directly from ready values.
 */
package tasty.ui.position;

import com.dough.tw.amargination.TwAmarginationService;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class CapitalRequirementsManager_Factory implements Factory<CapitalRequirementsManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<TwAmarginationService> twAmarginationServiceProvider;

  private final Provider<CapitalRequirementsPaginatedColumnsManager> capitalRequirementsPaginatedColumnsManagerProvider;

  public CapitalRequirementsManager_Factory(
      Provider<RunLoop> runLoopProvider,
      Provider<TwAmarginationService> twAmarginationServiceProvider,
      Provider<CapitalRequirementsPaginatedColumnsManager> capitalRequirementsPaginatedColumnsManagerProvider) {
    this.runLoopProvider = runLoopProvider;
    this.twAmarginationServiceProvider = twAmarginationServiceProvider;
    this.capitalRequirementsPaginatedColumnsManagerProvider = capitalRequirementsPaginatedColumnsManagerProvider;
  }

  @Override
  public CapitalRequirementsManager get() {
    // DoubleCheck.lazy wraps the provider so that the first get on the Lazy fetches the columns
    // manager and later calls return that same object.
    return newInstance(runLoopProvider.get(), twAmarginationServiceProvider.get(), DoubleCheck.lazy(capitalRequirementsPaginatedColumnsManagerProvider));
  }

  public static CapitalRequirementsManager_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<TwAmarginationService> twAmarginationServiceProvider,
      Provider<CapitalRequirementsPaginatedColumnsManager> capitalRequirementsPaginatedColumnsManagerProvider) {
    return new CapitalRequirementsManager_Factory(runLoopProvider, twAmarginationServiceProvider, capitalRequirementsPaginatedColumnsManagerProvider);
  }

  public static CapitalRequirementsManager newInstance(RunLoop runLoop,
      TwAmarginationService twAmarginationService,
      Lazy<CapitalRequirementsPaginatedColumnsManager> capitalRequirementsPaginatedColumnsManager) {
    return new CapitalRequirementsManager(runLoop, twAmarginationService, capitalRequirementsPaginatedColumnsManager);
  }
}
