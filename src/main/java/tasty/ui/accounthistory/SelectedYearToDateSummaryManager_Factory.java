/*
 * Dagger factory for SelectedYearToDateSummaryManager that holds a RunLoop provider. get resolves
 * that provider and delegates to newInstance, and create only wraps a provider.
 */
package tasty.ui.accounthistory;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class SelectedYearToDateSummaryManager_Factory implements Factory<SelectedYearToDateSummaryManager> {
  private final Provider<RunLoop> runLoopProvider;

  public SelectedYearToDateSummaryManager_Factory(Provider<RunLoop> runLoopProvider) {
    this.runLoopProvider = runLoopProvider;
  }

  @Override
  public SelectedYearToDateSummaryManager get() {
    // Each call builds a new manager around whatever RunLoop the provider returns.
    return newInstance(runLoopProvider.get());
  }

  public static SelectedYearToDateSummaryManager_Factory create(
      Provider<RunLoop> runLoopProvider) {
    return new SelectedYearToDateSummaryManager_Factory(runLoopProvider);
  }

  public static SelectedYearToDateSummaryManager newInstance(RunLoop runLoop) {
    return new SelectedYearToDateSummaryManager(runLoop);
  }
}
