/*
 * Keeps the symbol search state a UI observes: the shown result list and a loading flag, each
 * published as a change event keyed by Property. search() stores the text and schedules a
 * debounced service query. Of the queries in flight, only the newest (tracked in
 * pendingSearchResults) may replace the list. Empty input, submit() and
 * setResultsToPositionWatchlist() cancel the pending query. addRecentSearchResult() keeps a
 * most-recent-first list in the common apps preferences, and that list is shown for empty input,
 * after a recorded submit and whenever the app preferences change.
 */
package tasty.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dough.boule.BouleObject;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.model.SymbolSearchResult;
import com.dough.model.SymbolSearchResults;
import com.dough.net.AppSession;
import com.dough.preference.ui.CommonAppsPreferences;
import com.dough.service.QuoteService;
import com.dough.service.SymbolSearchService;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.TradeSession;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.ui.orderEntry.util.TradableUtil;
import com.dough.util.WrappedRequestState;

import dagger.Reusable;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

import tasty.common.util.StringUtil;
import tasty.runloop.Debounce;
import tasty.runloop.RunLoop;

@Reusable
public class SymbolSearchManager  extends BouleObject {
    /**
     * Cap on the recent list. One insert can exceed it by at most one, e.g. 11 entries, so
     * dropping the last (oldest) entry brings it back to 10.
     */
    public static final int RECENT_SECURITY_LIMIT = 10;

    private final AppSession appSession;
    private final TradeSession tradeSession;
    private final QuoteService quoteService;
    private final Debounce symbolSearchDebounce;

    /**
     * search() hands out this same instance on every call. It is reset each time and marked loaded
     * either at once for empty input or when the newest debounced query completes.
     */
    private final WrappedRequestState<SymbolSearchResults> searchRs = new WrappedRequestState<>();
    // The request whose answer may still be shown; null once new input, a submit or the position
    // list replaced it.
    @Nullable
    private SymbolSearchResults pendingSearchResults;

    /**
     * The debounced task reads this when it fires, so only the text current at that moment is
     * queried, not each keystroke.
     */
    @Nullable
    private String symbolToSearch;
    @NonNull
    private SymbolSearchResults symbolSearchResults = new SymbolSearchResults(null);
    private boolean isSearchResultsLoading;

    @Inject
    public SymbolSearchManager(AppSession appSession,
                               TradeSession tradeSession,
                               SymbolSearchService symbolSearchService,
                               RunLoop runLoop,
                               QuoteService quoteService) {
        this.appSession = appSession;
        this.tradeSession = tradeSession;
        this.quoteService = quoteService;
        // Repeated search() calls within DEBOUNCE_DELAY collapse into a single service query.
        symbolSearchDebounce = runLoop.debounce(DEBOUNCE_DELAY, () -> {
            SymbolSearchResults results = symbolSearchService.search(symbolToSearch);
            pendingSearchResults = results;
            // Loading stays true until the complete listener of the last request runs.
            setSearchResultsLoading(true);
            results.addCompleteListener(rs -> {
                // Identity check: a query overtaken by a newer one, or cleared by search(),
                // submit() or the position list, finishes without touching the shown list or
                // searchRs.
                if (results == pendingSearchResults) {
                    pendingSearchResults = null;
                    setSymbolSearchResults(results);
                    searchRs.setLoaded(results);
                }
                // A stale answer arriving while a newer query is pending leaves the flag true;
                // once nothing is pending it turns false.
                setSearchResultsLoading(pendingSearchResults != null);
            });
        });

        // Until a query or the position list replaces it, the shown list is the recent-results
        // list.
        setSymbolSearchResults(getRecentSymbolSearchResults());

        // Re-read when the preferences object changes, so the recent list follows whatever
        // preferences are current.
        appSession.addObserver(AppSession.Property.appPreferences, event -> {
            setSymbolSearchResults(getRecentSymbolSearchResults());
        });
    }

    /**
     * Falls back to a new empty list when there is no preferences object. addRecentSearchResult
     * edits the returned list and writes it back through the setter.
     */
    private SymbolSearchResults getRecentSymbolSearchResults() {
        return getCommonAppsPreferencesOpt()
                .map(CommonAppsPreferences::getRecentSymbolSearchResults)
                .orElse(new SymbolSearchResults(null));
    }

    public void addRecentSearchResult(@Nullable Security security) {
        if (security == null) {
            return;
        }
        // Goes through createResult so the description comes from a cached quote when one exists.
        addRecentSearchResult(createResult(security));
    }
    public void addRecentSearchResult(@Nullable SymbolSearchResult searchResult) {
        // Results without a symbol are never stored.
        if (searchResult == null || !StringUtil.isPresent(searchResult.getSymbol())) {
            return;
        }

        SymbolSearchResults recentSearchResults = getRecentSymbolSearchResults();
        // Removing an equal entry before inserting at index 0 moves a repeated result to the front
        // instead of listing it twice.
        recentSearchResults.remove(searchResult);
        recentSearchResults.add(0, searchResult);

        if (recentSearchResults.size() > RECENT_SECURITY_LIMIT) {
            recentSearchResults.remove(recentSearchResults.size()-1);
        }
        getCommonAppsPreferencesOpt().ifPresent(commonAppsPreferences -> commonAppsPreferences.setRecentSymbolSearchResults(recentSearchResults));
        // Reads back from preferences, so with no preferences object the shown list becomes empty
        // rather than the edited one.
        setSymbolSearchResults(getRecentSymbolSearchResults());
    }

    @JsMethod
    public WrappedRequestState<SymbolSearchResults> search(@Nullable String symbol) {
        symbolToSearch = symbol;
        searchRs.resetRequestState();
        // Clearing this makes any query still in flight be ignored when it completes.
        pendingSearchResults = null;
        // Null or blank text skips the service: the recent list is shown and searchRs is loaded
        // with it immediately.
        if (!StringUtil.isPresent(symbol)) {
            symbolSearchDebounce.cancel();
            setSymbolSearchResults(getRecentSymbolSearchResults());
            searchRs.setLoaded(getSymbolSearchResults());
            return searchRs;
        }

        symbolSearchDebounce.schedule();
        return searchRs;
    }

    @JsMethod
    @Nullable
    public Security submit(@Nullable String text) {
        // Null or empty text changes no state and returns null.
        if (StringUtil.isEmpty(text)) {
            return null;
        }
        symbolSearchDebounce.cancel();
        pendingSearchResults = null;

        // Input is upper-cased before parsing. If the parse yields null, nothing is recorded and
        // null is returned.
        Security security = TwSymbolUtil.INSTANCE.parse(text.toUpperCase());
        addRecentSearchResult(security);

        return security;
    }

    /**
     * Shows the current account's underlying position securities instead of search results, with
     * any pending query dropped and loading switched off.
     */
    public void setResultsToPositionWatchlist() {
        symbolSearchDebounce.cancel();
        pendingSearchResults = null;
        setSearchResultsLoading(false);

        Set<Security> positionSecurities = tradeSession.getCurrentAccount().getUnderlyingPositionsMap().keySet();
        SymbolSearchResults results = createResults(positionSecurities);
        setSymbolSearchResults(results);
    }

    private void setSearchResultsLoading(boolean isSearchResultsLoading) {
        // The event is built from the old and new values before assigning, and fired after, so
        // observers read the new value.
        ChangeEvent change = willTrigger(Property.isSearchResultsLoading, this.isSearchResultsLoading, isSearchResultsLoading);
        this.isSearchResultsLoading = isSearchResultsLoading;
        trigger(change);
    }

    private void setSymbolSearchResults(@NonNull SymbolSearchResults symbolSearchResults) {
        ChangeEvent change = willTrigger(Property.symbolSearchResults, this.symbolSearchResults, symbolSearchResults);
        this.symbolSearchResults = symbolSearchResults;
        trigger(change);
    }

    /**
     * Null securities are skipped, so the result can be shorter than the input collection.
     */
    private SymbolSearchResults createResults(@NonNull Collection<Security> securities) {
        SymbolSearchResults results = new SymbolSearchResults(null);
        for (Security security : securities) {
            if (security != null) {
                results.add(createResult(security));
            }
        }

        return results;
    }

    private SymbolSearchResult createResult(@NonNull Security security) {
        // A cached quote's description wins; without one the security's own description is used.
        Quote quote = quoteService.peek(security);

        String description = quote != null ? quote.getDescription() : security.getDescription();
        return new SymbolSearchResult(
                security.getSymbol(),
                description,
                null,
                null,
                null,
                security.getAssetType(),
                security,
                TradableUtil.areOptionsAvailable(security));
    }

    @JsProperty
    @NonNull
    public SymbolSearchResults getSymbolSearchResults() {
        return symbolSearchResults;
    }

    @Nullable
    public String getSymbolToSearch() {
        return symbolToSearch;
    }

    public boolean isSearchResultsLoading() {
        return isSearchResultsLoading;
    }

    @NonNull
    private Optional<CommonAppsPreferences> getCommonAppsPreferencesOpt() {
        return Optional.ofNullable(appSession.getCommonAppsPreferences());
    }

    static final long DEBOUNCE_DELAY = 50;

    /**
     * Keys of the two observable values; change events from the setters carry these.
     */
    @JsType
    public enum Property implements Key {
        symbolSearchResults,
        isSearchResultsLoading
    }
}
