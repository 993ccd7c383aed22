/*
 * Supplies SpanScenariosManager instances for dependency injection, resolving the run loop and
 * TwAmarginationService from their providers.
 */
package tasty.ui.position;

import com.dough.tw.amargination.TwAmarginationService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class SpanScenariosManager_Factory implements Factory<SpanScenariosManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<TwAmarginationService> twAmarginationServiceProvider;

  public SpanScenariosManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<TwAmarginationService> twAmarginationServiceProvider) {
    this.runLoopProvider = runLoopProvider;
    this.twAmarginationServiceProvider = twAmarginationServiceProvider;
  }

  @Override
  public SpanScenariosManager get() {
    // Both providers are asked again on each call, and a new manager is built whose constructor
    // then starts listening to its own account property.
    return newInstance(runLoopProvider.get(), twAmarginationServiceProvider.get());
  }

  public static SpanScenariosManager_Factory create(Provider<RunLoop> runLoopProvider,
      Provider<TwAmarginationService> twAmarginationServiceProvider) {
    return new SpanScenariosManager_Factory(runLoopProvider, twAmarginationServiceProvider);
  }

  /**
   * Builds a manager directly from dependencies that are already resolved.
   */
  public static SpanScenariosManager newInstance(RunLoop runLoop,
      TwAmarginationService twAmarginationService) {
    return new SpanScenariosManager(runLoop, twAmarginationService);
  }
}
