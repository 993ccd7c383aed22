/*
 * Supplies CurveAnalysisSecurityEntriesState instances for dependency injection by holding one
 * Provider per constructor argument. get pulls a value from every provider and hands them, in
 * constructor order, to newInstance, which calls the constructor directly. create is the static
 * way to build the factory itself.
 */
package tasty.ui.orderentry.curve.analysis;

import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.account.UnifiedAccountsManager;

public final class CurveAnalysisSecurityEntriesState_Factory implements Factory<CurveAnalysisSecurityEntriesState> {
  /**
   * Each provider is stored as given and asked for a value only inside get.
   */
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<CurveAnalysisState> analysisStateProvider;

  private final Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider;

  private final Provider<OrderEntryManager> orderEntryManagerProvider;

  private final Provider<StructureChangedTracker> structureChangedTrackerProvider;

  private final Provider<CurveAnalysisOrderLegEntryFactory> orderLegEntryFactoryProvider;

  public CurveAnalysisSecurityEntriesState_Factory(
      Provider<RunLoop> runLoopProvider,
      Provider<CurveAnalysisState> analysisStateProvider,
      Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider,
      Provider<StructureChangedTracker> structureChangedTrackerProvider,
      Provider<CurveAnalysisOrderLegEntryFactory> orderLegEntryFactoryProvider) {
    // Assignments only; nothing is resolved at construction.
    this.runLoopProvider = runLoopProvider;
    this.analysisStateProvider = analysisStateProvider;
    this.unifiedAccountsManagerProvider = unifiedAccountsManagerProvider;
    this.orderEntryManagerProvider = orderEntryManagerProvider;
    this.structureChangedTrackerProvider = structureChangedTrackerProvider;
    this.orderLegEntryFactoryProvider = orderLegEntryFactoryProvider;
  }

  @Override
  public CurveAnalysisSecurityEntriesState get() {
    // Every call asks each of the six providers for a value and constructs a new state, so whether
    // dependencies are shared depends on the providers, not on this factory.
    return newInstance(runLoopProvider.get(), analysisStateProvider.get(), unifiedAccountsManagerProvider.get(), orderEntryManagerProvider.get(), structureChangedTrackerProvider.get(), orderLegEntryFactoryProvider.get());
  }

  public static CurveAnalysisSecurityEntriesState_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<CurveAnalysisState> analysisStateProvider,
      Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider,
      Provider<StructureChangedTracker> structureChangedTrackerProvider,
      Provider<CurveAnalysisOrderLegEntryFactory> orderLegEntryFactoryProvider) {
    // Equivalent to the public constructor; no providers are invoked here.
    return new CurveAnalysisSecurityEntriesState_Factory(runLoopProvider, analysisStateProvider, unifiedAccountsManagerProvider, orderEntryManagerProvider, structureChangedTrackerProvider, orderLegEntryFactoryProvider);
  }

  public static CurveAnalysisSecurityEntriesState newInstance(RunLoop runLoop,
      CurveAnalysisState analysisState, UnifiedAccountsManager unifiedAccountsManager,
      OrderEntryManager orderEntryManager, StructureChangedTracker structureChangedTracker,
      CurveAnalysisOrderLegEntryFactory orderLegEntryFactory) {
    // Usable without providers, for example when the caller already holds all six dependencies.
    return new CurveAnalysisSecurityEntriesState(runLoop, analysisState, unifiedAccountsManager, orderEntryManager, structureChangedTracker, orderLegEntryFactory);
  }
}
