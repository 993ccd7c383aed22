/*
 * Supplies ProTableManager instances for dependency injection through Dagger's Factory interface.
 * The constructor or the static create method stores thirteen providers, one for each manager
 * dependency. Each get call reads every provider once and passes the values, in constructor order,
 * to the static newInstance, which builds a new manager. newInstance can also be called directly
 * with dependencies already in hand, skipping the providers. Apart from the providers themselves,
 * no state is kept.
 */
package tasty.ui.orderentry.table;

import com.dough.service.QuoteService;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.orderentry.OrderEntryFocusManager;
import tasty.ui.orderentry.util.DateIndicatorModelAdapter.Dividends;
import tasty.ui.orderentry.util.DateIndicatorModelAdapter.Earnings;

/**
 * Each field holds a provider rather than a value, so a dependency is resolved only when get runs,
 * not when this factory is created.
 */
public final class ProTableManager_Factory implements Factory<ProTableManager> {
  private final Provider<RunLoop> runLoopProvider;

  private final Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider;

  private final Provider<OrderEntryManager> orderEntryManagerProvider;

  private final Provider<QuoteService> quoteServiceProvider;

  private final Provider<TableExpirationRangeState> expirationRangeStateProvider;

  private final Provider<OrderEntryLoadingState> loadingStateProvider;

  private final Provider<OrderEntryFocusManager> orderEntryFocusManagerProvider;

  private final Provider<ProTableExpirationOverlayFactory> expirationOverlayFactoryProvider;

  private final Provider<BouleColumnTextBundleFactory> columnTextBundleFactoryProvider;

  private final Provider<StructureChangedTracker> structureChangedTrackerProvider;

  /**
   * The earnings and dividends adapters are two distinct nested types of
   * DateIndicatorModelAdapter, each with its own provider.
   */
  private final Provider<Earnings> earningsDateIndicatorAdapterProvider;

  private final Provider<Dividends> dividendsDateIndicatorAdapterProvider;

  private final Provider<OptionExpirationDetailDataFactory> optionExpirationDetailDataFactoryProvider;

  /**
   * Stores the providers without calling them, so creating the factory resolves no dependency, and
   * a provider failure can surface only later, inside get.
   */
  public ProTableManager_Factory(Provider<RunLoop> runLoopProvider,
      Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<TableExpirationRangeState> expirationRangeStateProvider,
      Provider<OrderEntryLoadingState> loadingStateProvider,
      Provider<OrderEntryFocusManager> orderEntryFocusManagerProvider,
      Provider<ProTableExpirationOverlayFactory> expirationOverlayFactoryProvider,
      Provider<BouleColumnTextBundleFactory> columnTextBundleFactoryProvider,
      Provider<StructureChangedTracker> structureChangedTrackerProvider,
      Provider<Earnings> earningsDateIndicatorAdapterProvider,
      Provider<Dividends> dividendsDateIndicatorAdapterProvider,
      Provider<OptionExpirationDetailDataFactory> optionExpirationDetailDataFactoryProvider) {
    this.runLoopProvider = runLoopProvider;
    this.unifiedAccountsManagerProvider = unifiedAccountsManagerProvider;
    this.orderEntryManagerProvider = orderEntryManagerProvider;
    this.quoteServiceProvider = quoteServiceProvider;
    this.expirationRangeStateProvider = expirationRangeStateProvider;
    this.loadingStateProvider = loadingStateProvider;
    this.orderEntryFocusManagerProvider = orderEntryFocusManagerProvider;
    this.expirationOverlayFactoryProvider = expirationOverlayFactoryProvider;
    this.columnTextBundleFactoryProvider = columnTextBundleFactoryProvider;
    this.structureChangedTrackerProvider = structureChangedTrackerProvider;
    this.earningsDateIndicatorAdapterProvider = earningsDateIndicatorAdapterProvider;
    this.dividendsDateIndicatorAdapterProvider = dividendsDateIndicatorAdapterProvider;
    this.optionExpirationDetailDataFactoryProvider = optionExpirationDetailDataFactoryProvider;
  }

  /**
   * Each call yields a new ProTableManager, while the providers' own scoping decides whether
   * managers share dependencies. If any provider throws, the exception propagates and no manager
   * is built.
   */
  @Override
  public ProTableManager get() {
    // Java evaluates these arguments left to right, so the providers are queried in constructor
    // parameter order, from the run loop first to the option expiration detail data factory last.
    return newInstance(runLoopProvider.get(), unifiedAccountsManagerProvider.get(),
        orderEntryManagerProvider.get(), quoteServiceProvider.get(),
        expirationRangeStateProvider.get(), loadingStateProvider.get(),
        orderEntryFocusManagerProvider.get(), expirationOverlayFactoryProvider.get(),
        columnTextBundleFactoryProvider.get(), structureChangedTrackerProvider.get(),
        earningsDateIndicatorAdapterProvider.get(), dividendsDateIndicatorAdapterProvider.get(),
        optionExpirationDetailDataFactoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same thirteen providers in the same order.
   */
  public static ProTableManager_Factory create(Provider<RunLoop> runLoopProvider,
      Provider<UnifiedAccountsManager> unifiedAccountsManagerProvider,
      Provider<OrderEntryManager> orderEntryManagerProvider,
      Provider<QuoteService> quoteServiceProvider,
      Provider<TableExpirationRangeState> expirationRangeStateProvider,
      Provider<OrderEntryLoadingState> loadingStateProvider,
      Provider<OrderEntryFocusManager> orderEntryFocusManagerProvider,
      Provider<ProTableExpirationOverlayFactory> expirationOverlayFactoryProvider,
      Provider<BouleColumnTextBundleFactory> columnTextBundleFactoryProvider,
      Provider<StructureChangedTracker> structureChangedTrackerProvider,
      Provider<Earnings> earningsDateIndicatorAdapterProvider,
      Provider<Dividends> dividendsDateIndicatorAdapterProvider,
      Provider<OptionExpirationDetailDataFactory> optionExpirationDetailDataFactoryProvider) {
    return new ProTableManager_Factory(runLoopProvider, unifiedAccountsManagerProvider,
        orderEntryManagerProvider, quoteServiceProvider, expirationRangeStateProvider,
        loadingStateProvider, orderEntryFocusManagerProvider, expirationOverlayFactoryProvider,
        columnTextBundleFactoryProvider, structureChangedTrackerProvider,
        earningsDateIndicatorAdapterProvider, dividendsDateIndicatorAdapterProvider,
        optionExpirationDetailDataFactoryProvider);
  }

  /**
   * Builds the manager directly from resolved dependencies, and get delegates here. The parameter
   * order must match the ProTableManager constructor.
   */
  public static ProTableManager newInstance(RunLoop runLoop,
      UnifiedAccountsManager unifiedAccountsManager, OrderEntryManager orderEntryManager,
      QuoteService quoteService, TableExpirationRangeState expirationRangeState,
      OrderEntryLoadingState loadingState, OrderEntryFocusManager orderEntryFocusManager,
      ProTableExpirationOverlayFactory expirationOverlayFactory,
      BouleColumnTextBundleFactory columnTextBundleFactory,
      StructureChangedTracker structureChangedTracker, Earnings earningsDateIndicatorAdapter,
      Dividends dividendsDateIndicatorAdapter,
      OptionExpirationDetailDataFactory optionExpirationDetailDataFactory) {
    return new ProTableManager(runLoop, unifiedAccountsManager, orderEntryManager, quoteService,
        expirationRangeState, loadingState, orderEntryFocusManager, expirationOverlayFactory,
        columnTextBundleFactory, structureChangedTracker, earningsDateIndicatorAdapter,
        dividendsDateIndicatorAdapter, optionExpirationDetailDataFactory);
  }
}
