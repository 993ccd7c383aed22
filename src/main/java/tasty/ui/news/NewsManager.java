/*
 * Keeps the news list and a loading flag for the selected security, filled from the news service.
 * A change of selected security cancels any pending throttled refresh and fetches at once, while
 * refreshNews goes through the run loop's throttle. Each fetch sets loading, clears the list, and
 * remembers which security it asked for. A reply or error for a security that is no longer
 * selected is dropped, so only the newest fetch fills the list or clears the flag. The throttle is
 * torn down with this object.
 */
package tasty.ui.news;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.news.NewsItem;
import com.dough.news.NewsService;
import com.dough.trade.model.Security;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import java.util.Objects;

import javax.inject.Inject;

import jsinterop.annotations.JsProperty;

import tasty.runloop.RunLoop;
import tasty.runloop.Throttle;

@Reusable
public class NewsManager extends BouleObject {

    public static final int DEFAULT_NUM_ITEMS = 10;

    /**
     * Keys naming the two observable properties, handed to the property constructors below.
     */
    public enum Property implements Key {
        selectedSecurity,
        loading
    }

    private final BouleProperty<Security> selectedSecurity = new BouleProperty<>(this, Property.selectedSecurity);
    private final BouleBooleanProperty loading = new BouleBooleanProperty(this, Property.loading);
    private final ArrayProxy<NewsItem> newsItems = new ArrayProxy<>(DEFAULT_NUM_ITEMS);

    private final NewsService newsService;
    private final Throttle newsItemThrottle;

    @Inject
    public NewsManager(RunLoop runLoop, NewsService newsService) {
        this.newsService = newsService;
        // Only refreshNews goes through this throttle; selection changes call fetchNewsItems
        // directly.
        this.newsItemThrottle = runLoop.throttle(1000, this::fetchNewsItems);
        // Cancelling first stops a refresh that was already scheduled from firing a second fetch
        // right after this immediate one.
        selectedSecurity.addSimpleListener(security -> {
            newsItemThrottle.cancel();
            fetchNewsItems();
        });
        registerForTearDown(newsItemThrottle::tearDown);
    }

    /**
     * The list is cleared before the request, so it stays empty while loading and after a failed
     * or dropped reply.
     */
    private void fetchNewsItems() {
        setLoading(true);
        newsItems.clear();
        // An answer for a security that is no longer selected is dropped; the newer fetch is out.
        final Security security = getSelectedSecurity();
        newsService.fetchNews(security).thenAccept(items -> {
            if (!Objects.equals(security, getSelectedSecurity())) {
                return;
            }
            newsItems.setAll(items);
            setLoading(false);
        }).onError(ignored -> {
            if (Objects.equals(security, getSelectedSecurity())) {
                setLoading(false);
            }
        });
    }

    public void refreshNews() {
        newsItemThrottle.schedule();
    }

    public boolean isLoading() {
        return loading.getValue();
    }

    /**
     * Callers get a read-only view; only fetchNewsItems changes the flag.
     */
    public BouleBooleanReadOnlyProperty loadingProperty() {
        return loading.getReadOnlyProperty();
    }

    private void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    public Security getSelectedSecurity() {
        return selectedSecurity.get();
    }

    public void setSelectedSecurity(Security selectedSecurity) {
        this.selectedSecurity.set(selectedSecurity);
    }

    /**
     * Setting a value through the returned property fires the same listener as setSelectedSecurity
     * and starts a fetch.
     */
    public BouleProperty<Security> selectedSecurityProperty() {
        return selectedSecurity;
    }

    /**
     * The JsProperty annotation exposes this list to JavaScript as a property rather than as a
     * method.
     */
    @JsProperty
    public BouleArray<NewsItem> getNewsItems() {
        return newsItems;
    }
}
