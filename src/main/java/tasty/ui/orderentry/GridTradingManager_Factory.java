/*
 * Builds GridTradingManager objects for Dagger's dependency graph from eleven injected
 * dependencies. The constructor and create() only store one Provider per dependency, so nothing is
 * resolved when the factory is built. Each get() asks every provider for a value and hands the
 * values to newInstance(), which calls the GridTradingManager constructor. newInstance() can also
 * be called directly when the caller already holds resolved dependencies. The factory keeps no
 * other state and caches no result.
 */
package tasty.ui.orderentry;

import com.dough.net.AppSession;
import com.dough.service.QuoteService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.OrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.service.PositionClosingService;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.position.UnderlyingPositionOrderViewHelper;

/**
 * The eleven provider fields, the constructor, create(), get() and newInstance() all list the
 * dependencies in the same order. Adding, removing or reordering a GridTradingManager dependency
 * means changing all of them together.
 */
public final class GridTradingManager_Factory implements Factory<GridTradingManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<AppSession> appSessionProvider;

  private final Provider<TradeSession> tradeSessionProvider;

  private final Provider<QuoteService> quoteServiceProvider;

  private final Provider<UnderlyingPositionOrderViewHelper> positionOrderHelperProvider;

  private final Provider<OrderEntryLegHelper> orderEntryLegHelperProvider;

  private final Provider<OrderEntryService> orderEntryServiceProvider;

  private final Provider<OrderTypesCalculator> orderTypesCalculatorProvider;

  private final Provider<OrderEntryPreferenceHelper> orderEntryPreferenceHelperProvider;

  private final Provider<PositionClosingService> positionClosingServiceProvider;

  private final Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider;

  /**
   * Only assigns the fields and calls no provider. A provider that is not ready yet therefore
   * fails on the first get(), not when the factory is built.
   */
  public GridTradingManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<AppSession> appSessionProvider, Provider<TradeSession> tradeSessionProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<UnderlyingPositionOrderViewHelper> positionOrderHelperProvider,
      Provider<OrderEntryLegHelper> orderEntryLegHelperProvider,
      Provider<OrderEntryService> orderEntryServiceProvider,
      Provider<OrderTypesCalculator> orderTypesCalculatorProvider,
      Provider<OrderEntryPreferenceHelper> orderEntryPreferenceHelperProvider,
      Provider<PositionClosingService> positionClosingServiceProvider,
      Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider) {
    this.runLoopProvider = runLoopProvider;
    this.appSessionProvider = appSessionProvider;
    this.tradeSessionProvider = tradeSessionProvider;
    this.quoteServiceProvider = quoteServiceProvider;
    this.positionOrderHelperProvider = positionOrderHelperProvider;
    this.orderEntryLegHelperProvider = orderEntryLegHelperProvider;
    this.orderEntryServiceProvider = orderEntryServiceProvider;
    this.orderTypesCalculatorProvider = orderTypesCalculatorProvider;
    this.orderEntryPreferenceHelperProvider = orderEntryPreferenceHelperProvider;
    this.positionClosingServiceProvider = positionClosingServiceProvider;
    this.strategyPlayDetectionServiceProvider = strategyPlayDetectionServiceProvider;
  }

  /**
   * Every call builds a new GridTradingManager and calls each provider's get() exactly once. Java
   * evaluates arguments left to right, so the providers are asked in field order, from
   * runLoopProvider to strategyPlayDetectionServiceProvider. Whether two calls share a dependency
   * object depends on how that provider is bound, not on this factory.
   */
  @Override
  public GridTradingManager get() {
    return newInstance(runLoopProvider.get(), appSessionProvider.get(),
        tradeSessionProvider.get(), quoteServiceProvider.get(),
        positionOrderHelperProvider.get(), orderEntryLegHelperProvider.get(),
        orderEntryServiceProvider.get(), orderTypesCalculatorProvider.get(),
        orderEntryPreferenceHelperProvider.get(), positionClosingServiceProvider.get(),
        strategyPlayDetectionServiceProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order. It builds a new factory
   * each time and resolves nothing.
   */
  public static GridTradingManager_Factory create(Provider<RunLoop> runLoopProvider,
      Provider<AppSession> appSessionProvider, Provider<TradeSession> tradeSessionProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<UnderlyingPositionOrderViewHelper> positionOrderHelperProvider,
      Provider<OrderEntryLegHelper> orderEntryLegHelperProvider,
      Provider<OrderEntryService> orderEntryServiceProvider,
      Provider<OrderTypesCalculator> orderTypesCalculatorProvider,
      Provider<OrderEntryPreferenceHelper> orderEntryPreferenceHelperProvider,
      Provider<PositionClosingService> positionClosingServiceProvider,
      Provider<StrategyPlayDetectionService> strategyPlayDetectionServiceProvider) {
    return new GridTradingManager_Factory(runLoopProvider, appSessionProvider,
        tradeSessionProvider, quoteServiceProvider, positionOrderHelperProvider,
        orderEntryLegHelperProvider, orderEntryServiceProvider, orderTypesCalculatorProvider,
        orderEntryPreferenceHelperProvider, positionClosingServiceProvider,
        strategyPlayDetectionServiceProvider);
  }

  /**
   * Takes values that are already resolved, so it uses no provider. It is the one place the
   * GridTradingManager constructor is called, both from get() and from outside callers.
   */
  public static GridTradingManager newInstance(RunLoop runLoop, AppSession appSession,
      TradeSession tradeSession, QuoteService quoteService,
      UnderlyingPositionOrderViewHelper positionOrderHelper,
      OrderEntryLegHelper orderEntryLegHelper, OrderEntryService orderEntryService,
      OrderTypesCalculator orderTypesCalculator,
      OrderEntryPreferenceHelper orderEntryPreferenceHelper,
      PositionClosingService positionClosingService,
      StrategyPlayDetectionService strategyPlayDetectionService) {
    // The arguments go to the constructor positionally, so their order has to match
    // GridTradingManager's constructor parameter list.
    return new GridTradingManager(runLoop, appSession, tradeSession, quoteService,
        positionOrderHelper, orderEntryLegHelper, orderEntryService, orderTypesCalculator,
        orderEntryPreferenceHelper, positionClosingService, strategyPlayDetectionService);
  }
}
