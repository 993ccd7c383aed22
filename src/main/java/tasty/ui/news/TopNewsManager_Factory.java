/*
 * Builds TopNewsManager instances from injected providers of a RunLoop and a RefinitivNewsService.
 * create wraps the two providers, get pulls both and passes them to newInstance, and newInstance
 * calls the constructor directly.
 */
package tasty.ui.news;

import com.dough.tw.refinitiv.RefinitivNewsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class TopNewsManager_Factory implements Factory<TopNewsManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<RefinitivNewsService> refinitivNewsServiceProvider;

  public TopNewsManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<RefinitivNewsService> refinitivNewsServiceProvider) {
    this.runLoopProvider = runLoopProvider;
    this.refinitivNewsServiceProvider = refinitivNewsServiceProvider;
  }

  @Override
  public TopNewsManager get() {
    // The providers are asked again on every call, and each call builds a new manager; the factory
    // caches nothing itself.
    return newInstance(runLoopProvider.get(), refinitivNewsServiceProvider.get());
  }

  public static TopNewsManager_Factory create(Provider<RunLoop> runLoopProvider,
      Provider<RefinitivNewsService> refinitivNewsServiceProvider) {
    return new TopNewsManager_Factory(runLoopProvider, refinitivNewsServiceProvider);
  }

  /**
   * Lets code that already holds both dependencies build a manager without any providers.
   */
  public static TopNewsManager newInstance(RunLoop runLoop,
      RefinitivNewsService refinitivNewsService) {
    return new TopNewsManager(runLoop, refinitivNewsService);
  }
}
