/*
 * Builds ProTableExpirationOverlay objects from five dependencies taken from injected providers
 * plus a ProTableExpirationEntry that the caller passes in. The constructor or the static create
 * method stores the providers. Each call to get reads every provider and hands those values and
 * the entry to newInstance, which calls the overlay constructor.
 */
package tasty.ui.orderentry.table;

import com.dough.net.AppSession;
import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;
import com.dough.ui.orderEntry.manager.QuotePriceRangeState;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

/**
 * Its get takes the entry as an argument, so this class cannot serve as a no-argument provider of
 * overlays the way a plain Factory does.
 */
public final class ProTableExpirationOverlay_Factory {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<RunLoop> runLoopProvider;

  private final Provider<QuotePriceRangeState> quotePriceRangeStateProvider;

  private final Provider<ProTableManager> managerProvider;

  /**
   * Supplies an OrderEntryStatisticsState, which is passed to the overlay constructor under the
   * name profitabilityManager.
   */
  private final Provider<OrderEntryStatisticsState> profitabilityManagerProvider;

  public ProTableExpirationOverlay_Factory(Provider<AppSession> appSessionProvider,
      Provider<RunLoop> runLoopProvider,
      Provider<QuotePriceRangeState> quotePriceRangeStateProvider,
      Provider<ProTableManager> managerProvider,
      Provider<OrderEntryStatisticsState> profitabilityManagerProvider) {
    this.appSessionProvider = appSessionProvider;
    this.runLoopProvider = runLoopProvider;
    this.quotePriceRangeStateProvider = quotePriceRangeStateProvider;
    this.managerProvider = managerProvider;
    this.profitabilityManagerProvider = profitabilityManagerProvider;
  }

  /**
   * The providers are read on every call, so their scoping decides whether overlays share these
   * dependencies; the entry is passed through as given.
   */
  public ProTableExpirationOverlay get(ProTableExpirationEntry expirationEntry) {
    return newInstance(appSessionProvider.get(), runLoopProvider.get(),
        quotePriceRangeStateProvider.get(), managerProvider.get(),
        profitabilityManagerProvider.get(), expirationEntry);
  }

  public static ProTableExpirationOverlay_Factory create(
      Provider<AppSession> appSessionProvider, Provider<RunLoop> runLoopProvider,
      Provider<QuotePriceRangeState> quotePriceRangeStateProvider,
      Provider<ProTableManager> managerProvider,
      Provider<OrderEntryStatisticsState> profitabilityManagerProvider) {
    return new ProTableExpirationOverlay_Factory(appSessionProvider, runLoopProvider,
        quotePriceRangeStateProvider, managerProvider, profitabilityManagerProvider);
  }

  /**
   * Arguments must follow the overlay constructor's parameter order.
   */
  public static ProTableExpirationOverlay newInstance(AppSession appSession, RunLoop runLoop,
      QuotePriceRangeState quotePriceRangeState, ProTableManager manager,
      OrderEntryStatisticsState profitabilityManager,
      ProTableExpirationEntry expirationEntry) {
    return new ProTableExpirationOverlay(appSession, runLoop, quotePriceRangeState, manager,
        profitabilityManager, expirationEntry);
  }
}
