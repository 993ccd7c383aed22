/*
 * Dagger factory that builds ComplexOrderManager from four providers: the complex order entry
 * service, the UI callbacks, a BracketOrderEntryManager and the position entries manager. get
 * resolves each provider on every call and passes the values to newInstance, which calls the
 * constructor directly. The bracket manager comes from its own provider, so each
 * ComplexOrderManager may get a fresh one or a shared one depending on that provider's binding.
 */
package tasty.ui.orderentry.complex;

import com.dough.trade.service.ComplexOrderEntryService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.ui.position.UnderlyingPositionEntriesMapManager;

public final class ComplexOrderManager_Factory
    implements Factory<ComplexOrderManager> {
  private final Provider<ComplexOrderEntryService> complexOrderEntryServiceProvider;

  /**
   * The UI callbacks are an interface, so this provider must be bound to some implementation; the
   * factory does not choose one.
   */
  private final Provider<ComplexOrderManagerUiCallbacks> complexOrderManagerUiCallbacksProvider;

  private final Provider<BracketOrderEntryManager> bracketOrderEntryManagerProvider;

  private final Provider<UnderlyingPositionEntriesMapManager> underlyingPositionEntriesMapManagerProvider;

  public ComplexOrderManager_Factory(
      Provider<ComplexOrderEntryService> complexOrderEntryServiceProvider,
      Provider<ComplexOrderManagerUiCallbacks> complexOrderManagerUiCallbacksProvider,
      Provider<BracketOrderEntryManager> bracketOrderEntryManagerProvider,
      Provider<UnderlyingPositionEntriesMapManager> underlyingPositionEntriesMapManagerProvider) {
    this.complexOrderEntryServiceProvider = complexOrderEntryServiceProvider;
    this.complexOrderManagerUiCallbacksProvider = complexOrderManagerUiCallbacksProvider;
    this.bracketOrderEntryManagerProvider = bracketOrderEntryManagerProvider;
    this.underlyingPositionEntriesMapManagerProvider = underlyingPositionEntriesMapManagerProvider;
  }

  /**
   * Resolves the four providers in argument order and builds a new manager each time; nothing is
   * cached.
   */
  @Override
  public ComplexOrderManager get() {
    return newInstance(
        complexOrderEntryServiceProvider.get(),
        complexOrderManagerUiCallbacksProvider.get(),
        bracketOrderEntryManagerProvider.get(),
        underlyingPositionEntriesMapManagerProvider.get());
  }

  /**
   * Static form of the constructor with the same four providers; it builds no manager.
   */
  public static ComplexOrderManager_Factory create(
      Provider<ComplexOrderEntryService> complexOrderEntryServiceProvider,
      Provider<ComplexOrderManagerUiCallbacks> complexOrderManagerUiCallbacksProvider,
      Provider<BracketOrderEntryManager> bracketOrderEntryManagerProvider,
      Provider<UnderlyingPositionEntriesMapManager>
          underlyingPositionEntriesMapManagerProvider) {
    return new ComplexOrderManager_Factory(
        complexOrderEntryServiceProvider,
        complexOrderManagerUiCallbacksProvider,
        bracketOrderEntryManagerProvider,
        underlyingPositionEntriesMapManagerProvider);
  }

  /**
   * Argument order must match ComplexOrderManager's constructor, and get and create rely on the
   * same order.
   */
  public static ComplexOrderManager newInstance(
      ComplexOrderEntryService complexOrderEntryService,
      ComplexOrderManagerUiCallbacks complexOrderManagerUiCallbacks,
      BracketOrderEntryManager bracketOrderEntryManager,
      UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager) {
    return new ComplexOrderManager(
        complexOrderEntryService,
        complexOrderManagerUiCallbacks,
        bracketOrderEntryManager,
        underlyingPositionEntriesMapManager);
  }
}
