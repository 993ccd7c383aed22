/*
 * Builds classes through their generated factories, passing suppliers and constructor references
 * for every dependency, and checks that each get returns an object. The shared session, quote and
 * order entry objects are fields reused across the factories. The ProTableManager and its
 * expiration overlay factory need each other. A one-slot array lets the table factory be built
 * first and the overlay factory be filled in later.
 */
package tasty.ui.orderentry;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.dough.net.AppSession;
import com.dough.service.QuoteService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionExpiration;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.OrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.service.PositionClosingService;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.SelectedSecurityManager;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryBuildHelper;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;
import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;
import com.dough.ui.orderEntry.manager.QuotePriceRangeState;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;
import tasty.ui.account.BrokerageAlertManager;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.orderentry.futuresroll.FuturesRollEntryManager_Factory;
import tasty.ui.orderentry.table.OptionExpirationDetailDataFactory;
import tasty.ui.orderentry.table.OptionExpirationRange;
import tasty.ui.orderentry.table.ProTableExpirationEntry;
import tasty.ui.orderentry.table.ProTableExpirationOverlay_Factory;
import tasty.ui.orderentry.table.ProTableManager;
import tasty.ui.orderentry.table.ProTableManager_Factory;
import tasty.ui.orderentry.table.TableExpirationRangeState;
import tasty.ui.orderentry.util.DateIndicatorModelAdapter;
import tasty.ui.orderentry.util.StockLegHelper;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager_Factory;
import tasty.ui.position.UnderlyingPositionOrderViewHelper;

class OrderEntryFactoriesTest {
  /**
   * The clock is fixed at 0, and no tasks are run in this test.
   */
  private final RunLoop runLoop = new RunLoop(() -> 0L);
  private final AppSession appSession = new AppSession();
  private final TradeSession tradeSession = new TradeSession();
  private final QuoteService quoteService = new QuoteService();
  private final OrderEntryService orderEntryService = new OrderEntryService(runLoop);
  private final OrderEntryManager orderEntryManager = new OrderEntryManager();
  /**
   * The loading state reads quotes from the same quote service as the factories.
   */
  private final OrderEntryLoadingState loadingState = new OrderEntryLoadingState(quoteService);

  @Test
  void theFactoriesOfTheAreaBuildTheirClasses() {
    // Each argument is a supplier. Constructor references such as OrderEntryLegHelper::new serve
    // as suppliers that build a new object when called.
    assertNotNull(GridTradingManager_Factory.create(() -> runLoop, () -> appSession, () -> tradeSession,
        () -> quoteService, UnderlyingPositionOrderViewHelper::new, OrderEntryLegHelper::new, () -> orderEntryService,
        OrderTypesCalculator::new, () -> new OrderEntryPreferenceHelper(appSession), PositionClosingService::new,
        StrategyPlayDetectionService::new).get());
    assertNotNull(StrategyBuilderManager_Factory.create(OrderEntryBuildHelper::new, () -> orderEntryManager).get());
    assertNotNull(FuturesRollEntryManager_Factory.create(() -> runLoop, () -> appSession, () -> tradeSession,
        () -> quoteService, () -> orderEntryService).get());

    SelectedAccountsManager selectedAccounts = new SelectedAccountsManager();
    // The order statuses, the position map and the unified accounts all read the same selected
    // accounts.
    UnderlyingOrderStatusesManager orders = new UnderlyingOrderStatusesManager(selectedAccounts);
    UnifiedAccountsManager accounts = new UnifiedAccountsManager(selectedAccounts, new SelectedSecurityManager(),
        UnderlyingPositionEntriesMapManager_Factory.create(() -> selectedAccounts, () -> orders).get(),
        orders, new BrokerageAlertManager(), appSession, new AppTwSession(), runLoop);
    // A one-slot array, because a lambda may capture only an effectively final variable. The
    // overlay factory is stored here once the table it needs exists.
    ProTableExpirationOverlay_Factory[] overlays = new ProTableExpirationOverlay_Factory[1];
    ProTableManager_Factory tables = ProTableManager_Factory.create(() -> runLoop, () -> accounts,
        () -> orderEntryManager, () -> quoteService, TableExpirationRangeState::new, () -> loadingState,
        OrderEntryFocusManager_Factory.create(() -> new StockLegHelper(loadingState), () -> orderEntryManager),
        () -> entry -> overlays[0].get(entry), BouleColumnTextBundleFactory::new,
        () -> new StructureChangedTracker(runLoop, orderEntryManager), DateIndicatorModelAdapter.Earnings::new,
        DateIndicatorModelAdapter.Dividends::new, OptionExpirationDetailDataFactory::new);
    ProTableManager table = tables.get();
    // Each get builds a new ProTableManager, so the overlay must be handed the one instance kept
    // in table.
    assertNotSame(table, tables.get());
    // Fills the slot read by the table's overlay function.
    overlays[0] = ProTableExpirationOverlay_Factory.create(() -> appSession, () -> runLoop,
        QuotePriceRangeState::new, () -> table, OrderEntryStatisticsState::new);
    // A range holding a single expiration dated now, paired with a bare stock quote to make an
    // entry for the overlay.
    OptionExpiration expiration = new OptionExpiration(new Date(), null, List.of());
    assertNotNull(overlays[0].get(new ProTableExpirationEntry(new OptionExpirationRange(List.of(expiration)),
        expiration, new Quote(new Security("XYZ", AssetType.STOCK, null)))));
  }
}
