package tasty.ui.accounthistory;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Transaction;
import com.dough.trade.service.TransactionService;
import com.dough.util.ArrayProxy;
import com.dough.util.AsyncTaskService;
import com.dough.util.DoughLogger;
import com.dough.util.DoughLoggerFactory;
import com.dough.util.PaginatedResponse;
import com.dough.util.Pagination;
import com.dough.util.RequestState;

import tasty.common.util.StringUtil;
import tasty.runloop.ScheduleOnce;

/**
 * Loads the transactions that the filter state asks for, a page at a time, into one live list. A
 * first page replaces the loaded rows when it arrives; each next page is appended. Only the answer
 * to the latest request is used.
 */
public class TransactionPaginationHelper {
    /** Transactions asked for in one page. */
    public static final int PER_PAGE = 50;

    private final TransactionService transactionService;
    private final TransactionFilterState filterState;
    private final DoughLogger logger;
    private final ScheduleOnce firstPageLoad;
    private final BouleArray<Transaction> transactions = new ArrayProxy<>();
    private PaginatedResponse<Transaction> response;
    private int pageOffset;

    public TransactionPaginationHelper(TransactionService transactionService,
                                       AsyncTaskService asyncTaskService,
                                       TransactionFilterState filterState,
                                       DoughLoggerFactory loggerFactory) {
        this.transactionService = transactionService;
        this.filterState = filterState;
        this.logger = loggerFactory.getLogger(TransactionPaginationHelper.class);
        this.firstPageLoad = asyncTaskService.createScheduleOnce(this::refresh);
    }

    /** Loads the first page on the next pass of the run loop; calls before then give one load. */
    public void schedule() {
        firstPageLoad.schedule();
    }

    /** Loads the first page now. A failed first page empties the list. */
    public void refresh() {
        firstPageLoad.cancel();
        PaginatedResponse<Transaction> page = fetch(0);
        page.addCompleteListener(state -> {
            if (page == response) {
                if (state.isLoaded()) {
                    transactions.setAll(page.getItems());
                } else {
                    logger.warn("Failed to load transactions {}", state.getDetailedStatus());
                    transactions.clear();
                }
            }
        });
    }

    /**
     * Appends the next page. Without a loaded page that has more after it, nothing is asked and an
     * error state is returned.
     */
    public RequestState loadNextPage() {
        if (null == response || !response.isLoaded() || response.isLastPage()) {
            return RequestState.error("No next page");
        }
        Pagination pagination = response.getPagination();
        PaginatedResponse<Transaction> page = fetch(pagination.getItemOffset() + pagination.getCurrentItemCount());
        page.addCompleteListener(state -> {
            if (page == response) {
                if (state.isLoaded()) {
                    transactions.addAll(page.getItems());
                } else {
                    logger.warn("Failed to load next page {}", state.getDetailedStatus());
                }
            }
        });
        return page;
    }

    /** True until a page after the first is asked for. */
    public boolean isFirstPage() {
        return 0 == pageOffset;
    }

    public BouleArray<Transaction> getTransactions() {
        return transactions;
    }

    /** "Loading..." while a page loads, then the error or the count of loaded rows: "75 transactions". */
    public String getPaginationDescription() {
        if (null == response || !response.isComplete()) {
            return "Loading...";
        }
        if (response.isError()) {
            return response.getErrorMessage();
        }
        int count = transactions.size();
        return 0 == count ? "" : count + " " + StringUtil.pluralize(count, "transaction", "transactions");
    }

    private PaginatedResponse<Transaction> fetch(int offset) {
        pageOffset = offset;
        response = transactionService.getTransactions(filterState.getAccount(), filterState.getTransactionFilter(),
                filterState.getAssetType(), filterState.getSecurity(), filterState.getStartDate(),
                filterState.getEndDate(), offset, PER_PAGE);
        return response;
    }
}
