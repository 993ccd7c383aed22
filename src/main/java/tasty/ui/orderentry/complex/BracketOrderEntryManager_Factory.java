/*
 * Dagger factory for BracketOrderEntryManager, holding one provider for each of its twelve
 * constructor dependencies, from the run loop to the order entry mutation helper. get resolves all
 * twelve providers on each call and passes the values, in the constructor's order, to newInstance,
 * which calls the constructor. Nothing is cached here, so any sharing of the manager's parts
 * between calls rests entirely on how each provider is bound. create is a static shortcut for the
 * constructor.
 */
package tasty.ui.orderentry.complex;

import com.dough.net.AppSession;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.ComplexOrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.util.StopLimitOrderHelper;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryMutationHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class BracketOrderEntryManager_Factory
    implements Factory<BracketOrderEntryManager> {
  /**
   * Providers are kept unresolved; none is asked for a value until get runs, so building this
   * factory creates no dependency objects.
   */
  private final Provider<RunLoop> runLoopProvider;

  /**
   * The order entry manager, the pricing state and the structure tracker come from separate
   * providers; this factory does nothing to tie them together.
   */
  private final Provider<OrderEntryManager> orderEntryManagerProvider;

  private final Provider<OrderEntryPricingState> orderEntryPricingStateProvider;

  private final Provider<StructureChangedTracker> structureChangedTrackerProvider;

  private final Provider<ComplexOrderEntryService> complexOrderEntryServiceProvider;

  private final Provider<OrderEntryPreferenceHelper> orderEntryPreferenceHelperProvider;

  /**
   * The trade session and the app session come from their own providers, like every other
   * dependency, and are resolved anew on each get.
   */
  private final Provider<TradeSession> tradeSessionProvider;

  private final Provider<OrderTypesCalculator> orderTypesCalculatorProvider;

  /**
   * The stop-limit helper and the order types calculator are only passed on; the factory calls
   * nothing on them besides their providers' get.
   */
  private final Provider<StopLimitOrderHelper> stopLimitOrderHelperProvider;

  private final Provider<OrderEntryLegHelper> orderEntryLegHelperProvider;

  private final Provider<AppSession> appSessionProvider;

  private final Provider<OrderEntryMutationHelper> orderEntryMutationHelperProvider;

  /**
   * Stores each provider in the field of the same name; the twelve parameters keep this order,
   * which create mirrors.
   */
  public BracketOrderEntryManager_Factory(
      Provider<RunLoop> runLoopProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider,
      Provider<OrderEntryPricingState> orderEntryPricingStateProvider,
      Provider<StructureChangedTracker> structureChangedTrackerProvider,
      Provider<ComplexOrderEntryService> complexOrderEntryServiceProvider,
      Provider<OrderEntryPreferenceHelper> orderEntryPreferenceHelperProvider,
      Provider<TradeSession> tradeSessionProvider,
      Provider<OrderTypesCalculator> orderTypesCalculatorProvider,
      Provider<StopLimitOrderHelper> stopLimitOrderHelperProvider,
      Provider<OrderEntryLegHelper> orderEntryLegHelperProvider,
      Provider<AppSession> appSessionProvider,
      Provider<OrderEntryMutationHelper> orderEntryMutationHelperProvider) {
    this.runLoopProvider = runLoopProvider;
    this.orderEntryManagerProvider = orderEntryManagerProvider;
    this.orderEntryPricingStateProvider = orderEntryPricingStateProvider;
    this.structureChangedTrackerProvider = structureChangedTrackerProvider;
    this.complexOrderEntryServiceProvider = complexOrderEntryServiceProvider;
    this.orderEntryPreferenceHelperProvider = orderEntryPreferenceHelperProvider;
    this.tradeSessionProvider = tradeSessionProvider;
    this.orderTypesCalculatorProvider = orderTypesCalculatorProvider;
    this.stopLimitOrderHelperProvider = stopLimitOrderHelperProvider;
    this.orderEntryLegHelperProvider = orderEntryLegHelperProvider;
    this.appSessionProvider = appSessionProvider;
    this.orderEntryMutationHelperProvider = orderEntryMutationHelperProvider;
  }

  /**
   * The twelve get calls run in argument order, so any provider whose get has side effects runs in
   * this order each time a manager is built.
   */
  @Override
  public BracketOrderEntryManager get() {
    return newInstance(
        runLoopProvider.get(),
        orderEntryManagerProvider.get(),
        orderEntryPricingStateProvider.get(),
        structureChangedTrackerProvider.get(),
        complexOrderEntryServiceProvider.get(),
        orderEntryPreferenceHelperProvider.get(),
        tradeSessionProvider.get(),
        orderTypesCalculatorProvider.get(),
        stopLimitOrderHelperProvider.get(),
        orderEntryLegHelperProvider.get(),
        appSessionProvider.get(),
        orderEntryMutationHelperProvider.get());
  }

  /**
   * Static form of the constructor with identical parameters; it builds no manager.
   */
  public static BracketOrderEntryManager_Factory create(
      Provider<RunLoop> runLoopProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider,
      Provider<OrderEntryPricingState> orderEntryPricingStateProvider,
      Provider<StructureChangedTracker> structureChangedTrackerProvider,
      Provider<ComplexOrderEntryService> complexOrderEntryServiceProvider,
      Provider<OrderEntryPreferenceHelper> orderEntryPreferenceHelperProvider,
      Provider<TradeSession> tradeSessionProvider,
      Provider<OrderTypesCalculator> orderTypesCalculatorProvider,
      Provider<StopLimitOrderHelper> stopLimitOrderHelperProvider,
      Provider<OrderEntryLegHelper> orderEntryLegHelperProvider,
      Provider<AppSession> appSessionProvider,
      Provider<OrderEntryMutationHelper> orderEntryMutationHelperProvider) {
    return new BracketOrderEntryManager_Factory(
        runLoopProvider,
        orderEntryManagerProvider,
        orderEntryPricingStateProvider,
        structureChangedTrackerProvider,
        complexOrderEntryServiceProvider,
        orderEntryPreferenceHelperProvider,
        tradeSessionProvider,
        orderTypesCalculatorProvider,
        stopLimitOrderHelperProvider,
        orderEntryLegHelperProvider,
        appSessionProvider,
        orderEntryMutationHelperProvider);
  }

  /**
   * Passes the twelve ready values straight to the BracketOrderEntryManager constructor. A change
   * to that constructor's parameters needs matching changes here, in get, in create and in this
   * factory's constructor.
   */
  public static BracketOrderEntryManager newInstance(
      RunLoop runLoop,
      OrderEntryManager orderEntryManager,
      OrderEntryPricingState orderEntryPricingState,
      StructureChangedTracker structureChangedTracker,
      ComplexOrderEntryService complexOrderEntryService,
      OrderEntryPreferenceHelper orderEntryPreferenceHelper,
      TradeSession tradeSession,
      OrderTypesCalculator orderTypesCalculator,
      StopLimitOrderHelper stopLimitOrderHelper,
      OrderEntryLegHelper orderEntryLegHelper,
      AppSession appSession,
      OrderEntryMutationHelper orderEntryMutationHelper) {
    return new BracketOrderEntryManager(
        runLoop,
        orderEntryManager,
        orderEntryPricingState,
        structureChangedTracker,
        complexOrderEntryService,
        orderEntryPreferenceHelper,
        tradeSession,
        orderTypesCalculator,
        stopLimitOrderHelper,
        orderEntryLegHelper,
        appSession,
        orderEntryMutationHelper);
  }
}
