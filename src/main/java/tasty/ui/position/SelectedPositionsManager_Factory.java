/*
 * Supplies SelectedPositionsManager instances for dependency injection, resolving the detection
 * service from its provider.
 */
package tasty.ui.position;

import com.dough.strategy.service.detection.StrategyPlayDetectionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectedPositionsManager_Factory implements Factory<SelectedPositionsManager> {
  private final Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider;

  public SelectedPositionsManager_Factory(
      Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider) {
    this.strategyPlayDetectionServiceProvider = strategyPlayDetectionServiceProvider;
  }

  @Override
  public SelectedPositionsManager get() {
    // Each call asks the provider again and builds a new manager; any reuse is left to the
    // injecting component.
    return newInstance(strategyPlayDetectionServiceProvider.get());
  }

  public static SelectedPositionsManager_Factory create(
      Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider) {
    return new SelectedPositionsManager_Factory(strategyPlayDetectionServiceProvider);
  }

  /**
   * Builds a manager directly from an already resolved service, without a provider.
   */
  public static SelectedPositionsManager newInstance(
      StrategyPlayDetectionService strategyPlayDetectionService) {
    return new SelectedPositionsManager(strategyPlayDetectionService);
  }
}
