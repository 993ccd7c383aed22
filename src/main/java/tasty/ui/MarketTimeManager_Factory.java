/*
 * Dagger factory that builds MarketTimeManager from a run-loop provider.
 */
package tasty.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class MarketTimeManager_Factory implements Factory<MarketTimeManager> {
  private final Provider<RunLoop> runLoopProvider;

  public MarketTimeManager_Factory(Provider<RunLoop> runLoopProvider) {
    this.runLoopProvider = runLoopProvider;
  }

  @Override
  public MarketTimeManager get() {
    // Resolves a fresh run loop from the provider on every call.
    return newInstance(runLoopProvider.get());
  }

  public static MarketTimeManager_Factory create(Provider<RunLoop> runLoopProvider) {
    return new MarketTimeManager_Factory(runLoopProvider);
  }

  public static MarketTimeManager newInstance(RunLoop runLoop) {
    return new MarketTimeManager(runLoop);
  }
}
