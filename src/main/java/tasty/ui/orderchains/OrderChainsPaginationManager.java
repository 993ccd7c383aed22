/*
 * Loads order chains page by page for the selected accounts and the table's filters, gathering
 * every loaded page into one observable list. Changes to the selected accounts or to the table
 * state properties schedule a debounced reload of the first page, and refresh uses the same
 * debounce. Changes to the four include flags also schedule resetTableState once on the run loop,
 * which switches a filter pair back on when both halves are off. fetchFirstPage clears the list
 * and stores its response in paginatedResponse. fetchNextPage then continues from that stored
 * response, so a next page needs a first page loaded before it. The two completion hooks append
 * each page's items.
 */
package tasty.ui.orderchains;

import com.dough.boule.BouleArray;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.Security;
import com.dough.tw.orderchain.OrderChain;
import com.dough.tw.orderchain.OrderChainService;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.ArrayProxy;
import com.dough.util.DoughLoggerFactory;
import com.dough.util.PaginatedResponse;
import com.dough.util.RequestState;

import java.util.Date;
import java.util.function.BiConsumer;

import tasty.common.util.StringUtil;
import tasty.runloop.Debounce;
import tasty.runloop.RunLoop;
import tasty.ui.PaginationManager;

public class OrderChainsPaginationManager extends PaginationManager<OrderChain> {

    /**
     * Page size sent with every first-page request.
     */
    public static final int PER_PAGE_DEFAULT = 50;

    private final OrderChainsTableState tableState;
    private final OrderChainService orderChainService;
    private final SelectedAccountsManager selectedAccountsManager;
    private final BouleArray<OrderChain> orderChains = new ArrayProxy<>();
    private final Debounce queryDebounce;

    public OrderChainsPaginationManager(
            OrderChainsTableState tableState,
            OrderChainService orderChainService,
            SelectedAccountsManager selectedAccountsManager,
            RunLoop runLoop,
            DoughLoggerFactory loggerFactory,
            BiConsumer<RequestState, PaginatedResponse<OrderChain>> onFirstPageComplete,
            BiConsumer<RequestState, PaginatedResponse<OrderChain>> onNextPageComplete) {
        super(onFirstPageComplete, onNextPageComplete, runLoop, loggerFactory);
        this.tableState = tableState;
        this.orderChainService = orderChainService;
        this.selectedAccountsManager = selectedAccountsManager;

        // Runs resetTableState once after any include flag changes, so a pair turned fully off is
        // restored before the next query.
        registerForTearDown(RunLoopUpdater.wrap(runLoop.scheduleOnce(this::resetTableState))
                .on(tableState.includeWinnersProperty())
                .on(tableState.includeLosersProperty())
                .on(tableState.includeOpenProperty())
                .on(tableState.includeClosedProperty())
        );

        // Bursts of filter or account changes within 200 of the run loop's time units collapse
        // into a single first-page load.
        queryDebounce = runLoop.debounce(200, this::loadFirstPage);
        registerForTearDown(RunLoopUpdater.wrap(queryDebounce)
                .on(selectedAccountsManager)
                .on(tableState, OrderChainsTableState.Property.values())
        );
    }

    public BouleArray<OrderChain> getOrderChains() {
        return orderChains;
    }

    @Override
    public void refresh() {
        queryDebounce.schedule();
    }

    @Override
    protected PaginatedResponse<OrderChain> fetchFirstPage() {
        // Clearing here keeps the pages of an earlier query from mixing with the new results.
        orderChains.clear();
        final Security security = tableState.getSelectedSecurity();
        // The window ends now and starts from the days-back rule; YESTERDAY, for example, gives a
        // start one day before this end date.
        final Date endAt = new Date();
        final Date startAt = tableState.getDaysBack().toStartAt(endAt);
        // Kept in the inherited field so fetchNextPage can ask for the page after this one.
        paginatedResponse = orderChainService.getOrderChains(
                        selectedAccountsManager.getObservableSelectedAccounts(),
                        security,
                        tableState.includeWinners(),
                        tableState.includeLosers(),
                        tableState.includeOpen(),
                        tableState.includeClosed(),
                        PER_PAGE_DEFAULT,
                        startAt,
                        endAt);
        return paginatedResponse;
    }

    @Override
    protected String getPluralizedDescription(int visibleCount) {
        return StringUtil.pluralize(visibleCount, "chain", "chains");
    }

    @Override
    protected void onFirstPageComplete(PaginatedResponse<OrderChain> response) {
        // The list was cleared in fetchFirstPage, so after this it holds exactly the first page.
        orderChains.addAll(response.getItems());
    }

    @Override
    protected PaginatedResponse<OrderChain> fetchNextPage() {
        return orderChainService.getOrderChainsNextPage(paginatedResponse);
    }

    @Override
    protected void handleNextPageComplete(PaginatedResponse<OrderChain> response) {
        // Later pages are appended after the earlier ones, in the order they arrive.
        orderChains.addAll(response.getItems());
    }

    @Override
    public int visibleCount() {
        // Counts only the chains loaded so far, not the total on the server.
        return orderChains.size();
    }

    /**
     * If winners and losers are both unchecked, both are set back to true, and open and closed are
     * handled the same way, so a query never excludes every chain along one axis.
     */
    private void resetTableState() {
        // Re-enable both winners/losers or both open/closed when neither of the pair is included
        if (!tableState.includeWinners() && !tableState.includeLosers()) {
            tableState.setIncludeWinners(true);
            tableState.setIncludeLosers(true);
        }
        if (!tableState.includeOpen() && !tableState.includeClosed()) {
            tableState.setIncludeOpen(true);
            tableState.setIncludeClosed(true);
        }
    }
}
