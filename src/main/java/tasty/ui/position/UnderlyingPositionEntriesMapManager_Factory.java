/*
 * Supplies UnderlyingPositionEntriesMapManager instances for dependency injection, built from a
 * selected-accounts manager and an underlying order statuses manager that are each resolved
 * through a provider.
 */
package tasty.ui.position;

import com.dough.ui.manager.SelectedAccountsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;

public final class UnderlyingPositionEntriesMapManager_Factory implements Factory<UnderlyingPositionEntriesMapManager> {
  private final Provider<SelectedAccountsManager> selectedAccountsManagerProvider;

  private final Provider<UnderlyingOrderStatusesManager> underlyingOrderStatusesManagerProvider;

  public UnderlyingPositionEntriesMapManager_Factory(
      Provider<SelectedAccountsManager> selectedAccountsManagerProvider,
      Provider<UnderlyingOrderStatusesManager> underlyingOrderStatusesManagerProvider) {
    this.selectedAccountsManagerProvider = selectedAccountsManagerProvider;
    this.underlyingOrderStatusesManagerProvider = underlyingOrderStatusesManagerProvider;
  }

  @Override
  public UnderlyingPositionEntriesMapManager get() {
    // Each call resolves both providers again and passes their results to the constructor in this
    // order.
    return newInstance(selectedAccountsManagerProvider.get(), underlyingOrderStatusesManagerProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory without resolving them.
   */
  public static UnderlyingPositionEntriesMapManager_Factory create(
      Provider<SelectedAccountsManager> selectedAccountsManagerProvider,
      Provider<UnderlyingOrderStatusesManager> underlyingOrderStatusesManagerProvider) {
    return new UnderlyingPositionEntriesMapManager_Factory(selectedAccountsManagerProvider, underlyingOrderStatusesManagerProvider);
  }

  /**
   * Skips the providers and constructs the manager from dependencies the caller already holds.
   */
  public static UnderlyingPositionEntriesMapManager newInstance(
      SelectedAccountsManager selectedAccountsManager,
      UnderlyingOrderStatusesManager underlyingOrderStatusesManager) {
    return new UnderlyingPositionEntriesMapManager(selectedAccountsManager, underlyingOrderStatusesManager);
  }
}
