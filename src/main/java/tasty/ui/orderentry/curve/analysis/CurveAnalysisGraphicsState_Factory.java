/*
 * Factory that builds CurveAnalysisGraphicsState from eight Providers for the dependency-injection
 * container. The providers are only stored when the factory is made; get() then asks each one for
 * a value in the constructor's argument order and passes them to newInstance, which calls the
 * constructor directly. create is the static way to build the factory, and newInstance can also be
 * used on its own with dependencies that are already resolved.
 */
package tasty.ui.orderentry.curve.analysis;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.orderentry.curve.CurveDistributionState;
import tasty.ui.orderentry.curve.CurveGutterState;
import tasty.ui.orderentry.curve.CurveTicksState;
import tasty.ui.orderentry.curve.CurveVisibleState;

public final class CurveAnalysisGraphicsState_Factory implements Factory<CurveAnalysisGraphicsState> {
  /**
   * Each provider is held unresolved; nothing is fetched from it until get() runs.
   */
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<CurveAnalysisState> analysisStateProvider;

  private final Provider<CurveAnalysisSecurityEntriesState> analysisSecurityEntriesStateProvider;

  private final Provider<CurveAnalysisStatistics> analysisStatisticsProvider;

  private final Provider<CurveTicksState> curveTicksStateProvider;

  private final Provider<CurveGutterState> curveGutterStateProvider;

  private final Provider<CurveDistributionState> curveDistributionStateProvider;

  private final Provider<CurveVisibleState> curveVisibleStateProvider;

  public CurveAnalysisGraphicsState_Factory(Provider<RunLoop> runLoopProvider,
      Provider<CurveAnalysisState> analysisStateProvider,
      Provider<CurveAnalysisSecurityEntriesState> analysisSecurityEntriesStateProvider,
      Provider<CurveAnalysisStatistics> analysisStatisticsProvider,
      Provider<CurveTicksState> curveTicksStateProvider,
      Provider<CurveGutterState> curveGutterStateProvider,
      Provider<CurveDistributionState> curveDistributionStateProvider,
      Provider<CurveVisibleState> curveVisibleStateProvider) {
    this.runLoopProvider = runLoopProvider;
    this.analysisStateProvider = analysisStateProvider;
    this.analysisSecurityEntriesStateProvider = analysisSecurityEntriesStateProvider;
    this.analysisStatisticsProvider = analysisStatisticsProvider;
    this.curveTicksStateProvider = curveTicksStateProvider;
    this.curveGutterStateProvider = curveGutterStateProvider;
    this.curveDistributionStateProvider = curveDistributionStateProvider;
    this.curveVisibleStateProvider = curveVisibleStateProvider;
  }

  @Override
  public CurveAnalysisGraphicsState get() {
    // Every call builds a new CurveAnalysisGraphicsState, pulling each dependency from its
    // provider at that moment; any reuse of instances is decided by the code holding this factory,
    // not here.
    return newInstance(runLoopProvider.get(), analysisStateProvider.get(), analysisSecurityEntriesStateProvider.get(), analysisStatisticsProvider.get(), curveTicksStateProvider.get(), curveGutterStateProvider.get(), curveDistributionStateProvider.get(), curveVisibleStateProvider.get());
  }

  /**
   * Same as the constructor; gives callers a static way to obtain the factory.
   */
  public static CurveAnalysisGraphicsState_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<CurveAnalysisState> analysisStateProvider,
      Provider<CurveAnalysisSecurityEntriesState> analysisSecurityEntriesStateProvider,
      Provider<CurveAnalysisStatistics> analysisStatisticsProvider,
      Provider<CurveTicksState> curveTicksStateProvider,
      Provider<CurveGutterState> curveGutterStateProvider,
      Provider<CurveDistributionState> curveDistributionStateProvider,
      Provider<CurveVisibleState> curveVisibleStateProvider) {
    return new CurveAnalysisGraphicsState_Factory(runLoopProvider, analysisStateProvider, analysisSecurityEntriesStateProvider, analysisStatisticsProvider, curveTicksStateProvider, curveGutterStateProvider, curveDistributionStateProvider, curveVisibleStateProvider);
  }

  /**
   * Arguments go straight through to the constructor in the same order, so the run-loop updaters
   * are wired up as soon as this is called.
   */
  public static CurveAnalysisGraphicsState newInstance(RunLoop runLoop,
      CurveAnalysisState analysisState,
      CurveAnalysisSecurityEntriesState analysisSecurityEntriesState,
      CurveAnalysisStatistics analysisStatistics, CurveTicksState curveTicksState,
      CurveGutterState curveGutterState, CurveDistributionState curveDistributionState,
      CurveVisibleState curveVisibleState) {
    return new CurveAnalysisGraphicsState(runLoop, analysisState, analysisSecurityEntriesState, analysisStatistics, curveTicksState, curveGutterState, curveDistributionState, curveVisibleState);
  }
}
