/*
 * Gathers, through injection, the services the option chain trading table works with, and
 * publishes the fixed list of quote fields offered for its custom quote columns. The constructor
 * only stores its thirteen collaborators. Nothing is read, subscribed to or built while
 * constructing, so creating the manager has no side effects.
 */
package tasty.ui.orderentry.table;

import com.dough.service.QuoteService;
import com.dough.trade.model.Quote;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiOptionQuote;
import tasty.ui.boule.UiQuote;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.orderentry.OrderEntryFocusManager;
import tasty.ui.orderentry.util.DateIndicatorModelAdapter;

/**
 * The option chain trading table. Only its construction and its quote fields are part of this
 * layer so far.
 */
public class ProTableManager {
    /**
     * The quote fields the user can choose for the custom quote columns; each has its own key name.
     */
    public static final Collection<UiBouleBaseField<?, ? extends Quote>> QUOTE_FIELDS = List.of(
            UiQuote.VOLUME,
            UiOptionQuote.PROB_ITM,
            UiOptionQuote.PROB_OTM,
            UiOptionQuote.PROB_TOUCH);

    /**
     * The run loop used for scheduling table work.
     */
    private final RunLoop runLoop;
    private final UnifiedAccountsManager unifiedAccountsManager;
    /**
     * The order-entry manager of the ticket this table trades into.
     */
    private final OrderEntryManager orderEntryManager;
    private final QuoteService quoteService;
    /**
     * Which expiration ranges the table shows; each row belongs to an OptionExpirationRange.
     */
    private final TableExpirationRangeState expirationRangeState;
    /**
     * The order-entry loading state, the same type StockLegHelper reads for the ticket's
     * underlying quote.
     */
    private final OrderEntryLoadingState loadingState;
    private final OrderEntryFocusManager orderEntryFocusManager;
    /**
     * Builds the overlay for one expiration row, given that row's ProTableExpirationEntry.
     */
    private final ProTableExpirationOverlayFactory expirationOverlayFactory;
    /**
     * Makes the column text bundles for the table's columns.
     */
    private final BouleColumnTextBundleFactory columnTextBundleFactory;
    private final StructureChangedTracker structureChangedTracker;
    /**
     * The earnings and dividends adapters are distinct subclasses, so each is requested by its own
     * type and neither can be injected in place of the other.
     */
    private final DateIndicatorModelAdapter.Earnings earningsDateIndicatorAdapter;
    private final DateIndicatorModelAdapter.Dividends dividendsDateIndicatorAdapter;
    /**
     * Makes the detail data shown for an expiration.
     */
    private final OptionExpirationDetailDataFactory optionExpirationDetailDataFactory;

    /**
     * Every dependency is assigned exactly as given. None is called here, so no listener or
     * subscription starts at construction.
     */
    @Inject
    public ProTableManager(RunLoop runLoop, UnifiedAccountsManager unifiedAccountsManager,
            OrderEntryManager orderEntryManager, QuoteService quoteService,
            TableExpirationRangeState expirationRangeState, OrderEntryLoadingState loadingState,
            OrderEntryFocusManager orderEntryFocusManager, ProTableExpirationOverlayFactory expirationOverlayFactory,
            BouleColumnTextBundleFactory columnTextBundleFactory, StructureChangedTracker structureChangedTracker,
            DateIndicatorModelAdapter.Earnings earningsDateIndicatorAdapter,
            DateIndicatorModelAdapter.Dividends dividendsDateIndicatorAdapter,
            OptionExpirationDetailDataFactory optionExpirationDetailDataFactory) {
        this.runLoop = runLoop;
        this.unifiedAccountsManager = unifiedAccountsManager;
        this.orderEntryManager = orderEntryManager;
        this.quoteService = quoteService;
        this.expirationRangeState = expirationRangeState;
        this.loadingState = loadingState;
        this.orderEntryFocusManager = orderEntryFocusManager;
        this.expirationOverlayFactory = expirationOverlayFactory;
        this.columnTextBundleFactory = columnTextBundleFactory;
        this.structureChangedTracker = structureChangedTracker;
        this.earningsDateIndicatorAdapter = earningsDateIndicatorAdapter;
        this.dividendsDateIndicatorAdapter = dividendsDateIndicatorAdapter;
        this.optionExpirationDetailDataFactory = optionExpirationDetailDataFactory;
    }
}
