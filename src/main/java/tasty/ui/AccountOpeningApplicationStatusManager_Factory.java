/*
 * Dagger factory that builds AccountOpeningApplicationStatusManager from a service provider and a
 * run-loop provider.
 */
package tasty.ui;

import com.dough.tw.service.TwAccountOpeningService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class AccountOpeningApplicationStatusManager_Factory implements Factory<AccountOpeningApplicationStatusManager> {
  private final Provider<TwAccountOpeningService> accountOpeningServiceProvider;

  private final Provider<RunLoop> runLoopProvider;

  public AccountOpeningApplicationStatusManager_Factory(
      Provider<TwAccountOpeningService> accountOpeningServiceProvider,
      Provider<RunLoop> runLoopProvider) {
    this.accountOpeningServiceProvider = accountOpeningServiceProvider;
    this.runLoopProvider = runLoopProvider;
  }

  @Override
  public AccountOpeningApplicationStatusManager get() {
    // Asks each provider for a value on every call, then delegates to newInstance.
    return newInstance(accountOpeningServiceProvider.get(), runLoopProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static AccountOpeningApplicationStatusManager_Factory create(
      Provider<TwAccountOpeningService> accountOpeningServiceProvider,
      Provider<RunLoop> runLoopProvider) {
    return new AccountOpeningApplicationStatusManager_Factory(accountOpeningServiceProvider, runLoopProvider);
  }

  /**
   * Builds the manager directly from already-resolved dependencies, bypassing the providers.
   */
  public static AccountOpeningApplicationStatusManager newInstance(
      TwAccountOpeningService accountOpeningService, RunLoop runLoop) {
    return new AccountOpeningApplicationStatusManager(accountOpeningService, runLoop);
  }
}
