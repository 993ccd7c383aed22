/*
 * Coordinates the transaction history screen. It owns the filter state and the pagination helper,
 * keeps a running totals row, and exports to CSV. Any filter change is debounced for 200 ms, then
 * the selection is cleared and a new query is scheduled. Changes to the selection or to the loaded
 * transactions schedule a totals recomputation, over the selected rows or over all loaded rows
 * when none are selected. The filter's account is bound both ways to the trade session's current
 * account.
 */
package tasty.ui.accounthistory;

import com.dough.boule.BouleArray;
import com.dough.runloop.RunLoopUpdater;
import com.dough.trade.model.CostBuilder;
import com.dough.trade.model.TradeSession;
import com.dough.trade.model.Transaction;
import com.dough.trade.model.TransactionFilter;
import com.dough.trade.service.TransactionService;
import com.dough.tw.net.AppTwSession;
import com.dough.util.AsyncTaskService;
import com.dough.util.CsvExportHelper;
import com.dough.util.CsvWriter;
import com.dough.util.DateHelper;
import com.dough.util.DoughLoggerFactory;
import com.dough.util.RequestState;

import dagger.Lazy;
import dagger.Reusable;

import java.util.Date;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.util.StringUtil;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.util.CsvUtil;

/**
 * When filters change, the selection is cleared and the transactions are queried again.
 */
@Reusable
public class TransactionManager {

    /** Delay before re-querying after a filter change */
    private static final long DEBOUNCE_DELAY = 200;

    protected final TransactionFilterState transactionFilterState;
    protected final TransactionPaginationHelper transactionPaginationHelper;
    /**
     * A synthetic transaction that holds only summed fees, value and commission plus a
     * description. It is mutated in place, so anyone holding the reference sees fresh totals.
     */
    protected final Transaction totalsTransaction = new Transaction(null, null);
    protected final SelectedTransactionsManager selectedTransactionsManager;

    /** Recomputes the totals when the selection or the transactions change */
    private final RunLoopUpdater selectedTransactionsDebounceUpdater;
    /**
     * Collapses bursts of filter events into one refresh. Choosing a daysBack preset fires
     * daysBack, endDate and startDate changes, but only one query runs 200 ms later.
     */
    private final RunLoopUpdater filterChangedDebounceUpdater;
    /**
     * Resolved only when getColumnsManager is first called.
     */
    private final Lazy<TransactionPaginatedColumnsManager> columnsManager;
    private final AppTwSession twSession;
    private final BouleColumnTextBundleFactory columnTextBundleFactory;

    @Inject
    public TransactionManager(
            final TransactionService transactionService,
            final AsyncTaskService asyncTaskService,
            final TradeSession tradeSession,
            final SelectedTransactionsManager selectedTransactionsManager,
            final DoughLoggerFactory loggerFactory,
            final Lazy<TransactionPaginatedColumnsManager> columnsManager,
            final AppTwSession twSession,
            final BouleColumnTextBundleFactory columnTextBundleFactory) {
        this.selectedTransactionsManager = selectedTransactionsManager;
        this.twSession = twSession;
        this.columnTextBundleFactory = columnTextBundleFactory;

        // The filter state is created first because the pagination helper takes it as an argument.
        transactionFilterState = new TransactionFilterState();
        transactionPaginationHelper = new TransactionPaginationHelper(transactionService, asyncTaskService, transactionFilterState, loggerFactory);

        // Registered on every Property key, so any filter change eventually calls forceRefresh.
        filterChangedDebounceUpdater = RunLoopUpdater.wrap(asyncTaskService.createDebounce(DEBOUNCE_DELAY, this::forceRefresh))
                .on(transactionFilterState, TransactionFilterState.Property.values());
        // Schedule-once: several selection or page changes within one pass lead to a single totals
        // recomputation.
        selectedTransactionsDebounceUpdater = RunLoopUpdater.wrap(asyncTaskService.createScheduleOnce(this::handleSelectedTransactionChanged))
                .on(selectedTransactionsManager.getSelectedTransactions())
                .on(transactionPaginationHelper.getTransactions());

        // Switching the session account updates the filter, and setting the filter's account
        // updates the session.
        transactionFilterState.accountProperty().bindBothWays(tradeSession.currentAccountProperty());
        transactionFilterState.setTransactionFilter(TransactionFilter.ANY);
        // The default range runs from the start to the end of today.
        transactionFilterState.setStartDate(DateHelper.now().setToStartOfDay().toDate());
        transactionFilterState.setEndDate(DateHelper.now().setToEndOfDay().toDate());

        this.columnsManager = columnsManager;
    }

    /**
     * Debounced path: clears the selection, then lets the helper schedule the query instead of
     * running it immediately.
     */
    private void forceRefresh() {
        selectedTransactionsManager.clear();
        transactionPaginationHelper.schedule();
    }

    /**
     * Immediate path: clears the selection and refreshes at once, without the debounce.
     */
    public void doRefresh() {
        selectedTransactionsManager.clear();
        transactionPaginationHelper.refresh();
    }

    public RequestState loadNextPage() {
        return transactionPaginationHelper.loadNextPage();
    }

    /**
     * Reloads the first page when the filter's end date is today.
     */
    public void refreshIfLive() {
        final Date endDate = transactionFilterState.getEndDate();
        // With no end date, there is no way to tell whether the range includes today.
        if (null == endDate) {
            return;
        }
        // Skipped when the helper is not on its first page.
        if (shouldRefresh(endDate, new Date()) && transactionPaginationHelper.isFirstPage()) {
            transactionPaginationHelper.refresh();
        }
    }

    /**
     * Compares only year, month and day. An end date at any time today returns true, and one from
     * yesterday returns false.
     */
    static boolean shouldRefresh(final Date transactionEndDate, final Date now) {
        final DateHelper endOfToday = DateHelper.withDate(now).setToEndOfDay();
        return endOfToday.isSameYearMonthDay(transactionEndDate);
    }

    private void handleSelectedTransactionChanged() {
        // With no selection, totals cover all loaded transactions and take the pagination
        // description. Otherwise the description reads, for example, "Selected 1 row" or "Selected
        // 3 rows".
        if (selectedTransactionsManager.isEmpty()) {
            setTotals(transactionPaginationHelper.getTransactions());
            totalsTransaction.setDescription(transactionPaginationHelper.getPaginationDescription());
        } else {
            final BouleArray<Transaction> selectedTransactions = selectedTransactionsManager.getSelectedTransactions();
            setTotals(selectedTransactions);

            totalsTransaction.setDescription("Selected " + selectedTransactions.size() + " " + StringUtil.pluralize(selectedTransactions.size(), "row", "rows"));
        }
    }

    private void setTotals(final BouleArray<Transaction> transactions) {
        // Three separate builders sum fees, value without fees and commission across the given
        // transactions.
        final CostBuilder feeCostBuilder = new CostBuilder();
        final CostBuilder amountCostBuilder = new CostBuilder();
        final CostBuilder commissionCostBuilder = new CostBuilder();
        for (Transaction transaction : transactions) {
            feeCostBuilder.adjust(transaction.getTransactionFees());
            amountCostBuilder.adjust(transaction.getValueWithoutFees());
            commissionCostBuilder.adjust(transaction.getCommission());
        }

        totalsTransaction.setTransactionFees(feeCostBuilder.toCost());
        totalsTransaction.setValueWithoutFees(amountCostBuilder.toCost());
        totalsTransaction.setCommission(commissionCostBuilder.toCost());
    }

    @JsProperty
    public Transaction getTotalsTransaction() {
        return totalsTransaction;
    }

    @JsProperty
    public BouleArray<Transaction> getTransactions() {
        return transactionPaginationHelper.getTransactions();
    }

    public String getPaginationDescription() {
        return transactionPaginationHelper.getPaginationDescription();
    }

    @JsProperty
    public SelectedTransactionsManager getSelectedTransactionsManager() {
        return selectedTransactionsManager;
    }

    @JsProperty
    public TransactionFilterState getTransactionFilterState() {
        return transactionFilterState;
    }

    @JsProperty
    public TransactionPaginationHelper getTransactionPaginationHelper() {
        return transactionPaginationHelper;
    }

    @JsProperty
    public TransactionPaginatedColumnsManager getColumnsManager() {
        return columnsManager.get();
    }

    @JsMethod
    public String createCsvExportFilename() {
        // The filename uses the session's current account and the filter's start and end dates.
        return CsvUtil.createExportCsvFilename(twSession.getCurrentAccount(),
                "transactions_history",
                transactionFilterState.getStartDate(),
                transactionFilterState.getEndDate());
    }

    @JsMethod
    public CsvExportHelper exportToCsv(final CsvWriter csvWriter) {
        // The helper is sized to the 19 transaction columns before the export writes the header
        // and rows. It is returned so the caller can use it afterward.
        final CsvExportHelper helper = new CsvExportHelper(csvWriter, AccountHistoryExportToCsv.getTransactionsColumnCount());
        AccountHistoryExportToCsv.exportTransactions(helper, this);
        return helper;
    }
}
