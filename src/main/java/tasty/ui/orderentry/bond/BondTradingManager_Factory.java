/*
 * Dagger factory for BondTradingManager, holding one provider for each of its five constructor
 * arguments: run loop, bond details service, table state, columns manager and trading state.
 */
package tasty.ui.orderentry.bond;

import com.dough.service.BondDetailsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class BondTradingManager_Factory implements Factory<BondTradingManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<BondDetailsService> bondDetailsServiceProvider;

  private final Provider<BondTableState> tableStateProvider;

  private final Provider<BondPaginatedColumnsManager> columnsManagerProvider;

  private final Provider<BondTradingState> tradingStateProvider;

  public BondTradingManager_Factory(
      Provider<RunLoop> runLoopProvider,
      Provider<BondDetailsService> bondDetailsServiceProvider,
      Provider<BondTableState> tableStateProvider,
      Provider<BondPaginatedColumnsManager> columnsManagerProvider,
      Provider<BondTradingState> tradingStateProvider) {
    this.runLoopProvider = runLoopProvider;
    this.bondDetailsServiceProvider = bondDetailsServiceProvider;
    this.tableStateProvider = tableStateProvider;
    this.columnsManagerProvider = columnsManagerProvider;
    this.tradingStateProvider = tradingStateProvider;
  }

  @Override
  public BondTradingManager get() {
    // Each call draws one value from every provider and builds a new manager, whose constructor
    // immediately starts a bond details fetch; the providers' scope decides whether the table
    // state, columns manager and trading state are shared.
    return newInstance(
        runLoopProvider.get(),
        bondDetailsServiceProvider.get(),
        tableStateProvider.get(),
        columnsManagerProvider.get(),
        tradingStateProvider.get());
  }

  public static BondTradingManager_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<BondDetailsService> bondDetailsServiceProvider,
      Provider<BondTableState> tableStateProvider,
      Provider<BondPaginatedColumnsManager> columnsManagerProvider,
      Provider<BondTradingState> tradingStateProvider) {
    // Static entry point that wraps the five providers in a new factory, in the constructor's
    // argument order.
    return new BondTradingManager_Factory(
        runLoopProvider,
        bondDetailsServiceProvider,
        tableStateProvider,
        columnsManagerProvider,
        tradingStateProvider);
  }

  public static BondTradingManager newInstance(
      RunLoop runLoop,
      BondDetailsService bondDetailsService,
      BondTableState tableState,
      BondPaginatedColumnsManager columnsManager,
      BondTradingState tradingState) {
    // Builds a manager from ready instances without providers; this also triggers the initial
    // refresh.
    return new BondTradingManager(
        runLoop,
        bondDetailsService,
        tableState,
        columnsManager,
        tradingState);
  }
}
