/*
 * Builds FuturesRollEntryManager instances for Dagger from five providers: a run loop, an app
 * session, a trade session, a quote service and an order entry service. create wraps the
 * providers, get resolves them, and the static newInstance calls the constructor, so callers with
 * ready values can skip providers entirely.
 */
package tasty.ui.orderentry.futuresroll;

import com.dough.net.AppSession;
import com.dough.service.QuoteService;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.OrderEntryService;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

/**
 * Holds only providers, not resolved values, so nothing is looked up until get is called.
 */
public final class FuturesRollEntryManager_Factory implements Factory<FuturesRollEntryManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<AppSession> appSessionProvider;

  private final Provider<TradeSession> tradeSessionProvider;

  private final Provider<QuoteService> quoteServiceProvider;

  private final Provider<OrderEntryService> orderEntryServiceProvider;

  public FuturesRollEntryManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<AppSession> appSessionProvider,
      Provider<TradeSession> tradeSessionProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<OrderEntryService> orderEntryServiceProvider) {
    this.runLoopProvider = runLoopProvider;
    this.appSessionProvider = appSessionProvider;
    this.tradeSessionProvider = tradeSessionProvider;
    this.quoteServiceProvider = quoteServiceProvider;
    this.orderEntryServiceProvider = orderEntryServiceProvider;
  }

  @Override
  public FuturesRollEntryManager get() {
    // Asks every provider for a value on each call, in constructor-argument order, so whether two
    // managers share dependencies depends on how each provider is bound.
    return newInstance(
        runLoopProvider.get(),
        appSessionProvider.get(),
        tradeSessionProvider.get(),
        quoteServiceProvider.get(),
        orderEntryServiceProvider.get());
  }

  public static FuturesRollEntryManager_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<AppSession> appSessionProvider,
      Provider<TradeSession> tradeSessionProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<OrderEntryService> orderEntryServiceProvider) {
    // Stores the providers as given without resolving any of them.
    return new FuturesRollEntryManager_Factory(
        runLoopProvider,
        appSessionProvider,
        tradeSessionProvider,
        quoteServiceProvider,
        orderEntryServiceProvider);
  }

  /**
   * Direct constructor call, shared by get and by callers that already hold the dependencies.
   */
  public static FuturesRollEntryManager newInstance(
      RunLoop runLoop,
      AppSession appSession,
      TradeSession tradeSession,
      QuoteService quoteService,
      OrderEntryService orderEntryService) {
    return new FuturesRollEntryManager(
        runLoop, appSession, tradeSession, quoteService, orderEntryService);
  }
}
