/*
 * Base class for lists loaded page by page: subclasses supply the first-page and next-page
 * requests, and this class tracks the current response, loading flag, pagination and error as
 * observable properties. loadFirstPage() resets state and starts a request; loadNextPage() starts
 * a follow-up only once the current response has loaded and is not the last page. Completion
 * listeners ignore any response that is no longer current and reload from the start if the total
 * item count changes between pages. A human-readable description is recomputed whenever
 * pagination, error or loading changes.
 */
package tasty.ui;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.runloop.RunLoopUpdater;
import com.dough.util.DoughLogger;
import com.dough.util.DoughLoggerFactory;
import com.dough.util.PaginatedResponse;
import com.dough.util.Pagination;
import com.dough.util.RequestState;

import java.util.function.BiConsumer;

import tasty.common.util.StringUtil;
import tasty.runloop.RunLoop;

abstract public class PaginationManager<T> extends BouleObject {
  private final DoughLogger logger;
  /**
   * Called after onFirstPageComplete with the request state and the response, before pagination is
   * published.
   */
  private final BiConsumer<RequestState, PaginatedResponse<T>> onFirstPageLoaded;
  /**
   * Called after handleNextPageComplete, before the new pagination is published.
   */
  private final BiConsumer<RequestState, PaginatedResponse<T>> onNextPageLoaded;

  public enum Property implements Key {
    loading, pagination, errorMessage, description
  }
  
  private final BouleBooleanProperty loading = new BouleBooleanProperty(this, Property.loading);
  private final BouleReadOnlyWrapperProperty<Pagination> pagination = new BouleReadOnlyWrapperProperty<>(this, Property.pagination);
  private final BouleReadOnlyWrapperProperty<String> errorMessage = new BouleReadOnlyWrapperProperty<>(this, Property.errorMessage);
  private final BouleReadOnlyWrapperProperty<String> description = new BouleReadOnlyWrapperProperty<>(this, Property.description);

  /**
   * The most recent response; listeners compare against it to discard completions of replaced
   * requests.
   */
  protected PaginatedResponse<T> paginatedResponse;
  /**
   * Total item count seen on the first page; -1 means unknown, which makes any next-page total
   * differ and trigger a refresh.
   */
  private int lastTotalItems = -1;

  public PaginationManager(final BiConsumer<RequestState, PaginatedResponse<T>> onFirstPageLoaded,
                           final BiConsumer<RequestState, PaginatedResponse<T>> onNextPageLoaded,
                           final RunLoop runLoop,
                           final DoughLoggerFactory loggerFactory) {
    this.onFirstPageLoaded = onFirstPageLoaded;
    this.onNextPageLoaded = onNextPageLoaded;
    this.logger = loggerFactory.getLogger(PaginationManager.class);

    // A one-shot run-loop task hooked to the pagination, error and loading properties keeps the
    // description in step without each setter calling computeDescription.
    registerForTearDown(RunLoopUpdater.wrap(runLoop.scheduleOnce(() -> setDescription(computeDescription())))
                        .on(paginationProperty())
                        .on(errorMessageProperty())
                        .on(loadingProperty()));
  }

  /**
   * Returns either the new response or an error state explaining why no request was sent.
   */
  public RequestState loadNextPage() {
    if (null == paginatedResponse) {
      return RequestState.error("No next page");
    }
    else if (paginatedResponse.isLastPage()) {
      return RequestState.error("No next page");
    }
    else if (!paginatedResponse.isLoaded()) {
      return RequestState.error("Previous request still loading");
    }
    
    // The field is replaced before the null check, so a null result leaves it null and later calls
    // return "No next page" until loadFirstPage runs.
    paginatedResponse = fetchNextPage();
    if (null != paginatedResponse) {
      // Clearing pagination makes the description show "Loading..." and visibleCount() report 0
      // while the page loads; a failed page puts back the pagination shown before.
      final Pagination shownPagination = getPagination();
      pagination.set(null);
      paginatedResponse.addCompleteListener((requestState) -> {
          // ignore completions of responses that have since been replaced
          if (requestState != paginatedResponse) {
            return;
          }
          if (requestState.isLoaded()) {
            // Example: the first page reported 120 items and this page reports 125, so nothing
            // from this page is applied and the list reloads.
            if (paginatedResponse.getPagination().getTotalItems() != lastTotalItems) {
              // the total count changed since the first page, so reload from the start
              refresh();
              return;
            }
            // Order: the subclass merges the page, then the listener runs, then pagination is
            // published, which updates the description.
            handleNextPageComplete(paginatedResponse);
            onNextPageLoaded.accept(requestState, paginatedResponse);
            pagination.set(paginatedResponse.getPagination());
          }
          else {
            logger.warn("Failed to load next page {}", requestState.getDetailedStatus());
            // Restores the pagination captured before the request so the count shown before stays
            // visible next to the error.
            pagination.set(shownPagination);
            errorMessage.set(requestState.getErrorMessage());
          }
        });
      return paginatedResponse;
    }
    else {
      return RequestState.error("No next page");
    }
  }

  /**
   * Order matters: loading, or missing pagination without an error, comes first, then an error,
   * then the count.
   * Example: 75 visible items give "75 " plus the subclass's plural word.
   */
  private String computeDescription() {
    if ((null == getPagination() && StringUtil.isEmpty(getErrorMessage())) || isLoading()) {
      return "Loading...";
    }
    if (!StringUtil.isEmpty(getErrorMessage())) {
      return getErrorMessage();
    }
    int visibleCount = visibleCount();
    if (0 == visibleCount) {
      return "";
    }
    return visibleCount + " " +  getPluralizedDescription(visibleCount);
  }
  
  /**
   * Gives the noun that follows the count in the description, chosen for the given count.
   */
  abstract protected String getPluralizedDescription(int count);

  public abstract void refresh();

  /**
   * May return null when there is no further page to request.
   */
  abstract protected PaginatedResponse<T> fetchNextPage();
  abstract protected void handleNextPageComplete(PaginatedResponse<T> fetchedPaginationResponse);

  /**
   * Starts over: every piece of state is cleared before the first-page request is made.
   */
  public void loadFirstPage() {
    paginatedResponse = null;
    lastTotalItems = -1;
    loading.setValue(false);
    pagination.set(null);
    errorMessage.set(null);
    paginatedResponse = fetchFirstPage();
    // With nothing fetched, loading stays false, pagination null and no error is set, so the
    // description reads "Loading...".
    if (null == paginatedResponse) {
      return;
    }

    loading.setValue(true);

    paginatedResponse.addCompleteListener((requestState) -> {
        // The field can become null after this request starts, when a next-page fetch returns
        // nothing; only loading is cleared then.
        if (null == paginatedResponse) {
          loading.setValue(false);
          return;
        }
        // ignore completions of responses that have since been replaced
        if (requestState == paginatedResponse) {
          if (paginatedResponse.isLoaded()) {
            lastTotalItems = paginatedResponse.getPagination().getTotalItems();
            onFirstPageComplete(paginatedResponse);
            onFirstPageLoaded.accept(requestState, paginatedResponse);
            pagination.set(paginatedResponse.getPagination());
          }
          else {
            // A failed first page still runs both hooks and publishes its pagination and error, so
            // subclasses and listeners see the failure and the description shows the error.
            lastTotalItems = -1;
            onFirstPageComplete(paginatedResponse);
            onFirstPageLoaded.accept(requestState, paginatedResponse);
            pagination.set(paginatedResponse.getPagination());
            errorMessage.set(paginatedResponse.getErrorMessage());
          }
          // Cleared only for the current response; a replaced response leaves loading to the newer
          // request.
          loading.setValue(false);
        }
      });
  }

  public int visibleCount() {
    Pagination pagination = getPagination();
    if (null == pagination) {
      return 0;
    }
    // Example: offset 50 plus 25 items on the current page gives 75, the count shown in the
    // description.
    return pagination.getItemOffset() + pagination.getCurrentItemCount();
  }

  public int totalCount() {
    Pagination pagination = getPagination();
    if (null == pagination) {
      return 0;
    }
    // 0 when no pagination is shown, for example while a next page is loading.
    return pagination.getTotalItems();
  }
  
  abstract protected PaginatedResponse<T> fetchFirstPage();
  
  abstract protected void onFirstPageComplete(PaginatedResponse<T> fetchedPaginationResponse);
  
  public BouleBooleanReadOnlyProperty loadingProperty() {
    return loading.getReadOnlyProperty();
  }

  public boolean isLoading() {
    return loadingProperty().getValue();
  }

  public Pagination getPagination() {
    return pagination.get();
  }

  public BouleReadOnlyProperty<Pagination> paginationProperty() {
    return pagination.getReadOnlyProperty();
  }

  @Override
  public String getErrorMessage() {
    return errorMessage.get();
  }

  public BouleReadOnlyProperty<String> errorMessageProperty() {
    return errorMessage.getReadOnlyProperty();
  }

  public String getDescription() {
    return description.get();
  }
  
  protected void setDescription(String description) {
    this.description.set(description);
  }
  
  public BouleReadOnlyProperty<String> descriptionProperty() {
    return description.getReadOnlyProperty();
  }
}
