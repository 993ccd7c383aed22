/*
 * Holds the fetched news items and a loading flag that views observe. refreshNews() schedules the
 * run loop's throttle, which calls fetchNewsItems. That method raises loading, clears the list and
 * asks RefinitivNewsService for items. It fills the list when the result arrives, and loading
 * returns to false whether the fetch succeeds or fails. The throttle is torn down together with
 * this object.
 */
package tasty.ui.news;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.Key;
import com.dough.news.NewsItem;
import com.dough.tw.refinitiv.RefinitivNewsService;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import javax.inject.Inject;

import jsinterop.annotations.JsProperty;

import tasty.runloop.RunLoop;
import tasty.runloop.Throttle;

/**
 * The top news from the vendor's feed, newest first. Nothing is fetched until refreshNews(), which
 * goes through a 1000 ms throttle.
 */
@Reusable
public class TopNewsManager extends BouleObject {

    public enum Property implements Key {
        loading
    }

    private final BouleBooleanProperty loading = new BouleBooleanProperty(this, Property.loading);
    private final ArrayProxy<NewsItem> newsItems = new ArrayProxy<>(NewsManager.DEFAULT_NUM_ITEMS);

    private final RefinitivNewsService refinitivNewsService;
    private final Throttle newsItemThrottle;

    @Inject
    public TopNewsManager(RunLoop runLoop, RefinitivNewsService refinitivNewsService) {
        this.refinitivNewsService = refinitivNewsService;
        this.newsItemThrottle = runLoop.throttle(1000, this::fetchNewsItems);
        // Ties the throttle's lifetime to this object's tear-down, so it is released with the
        // manager.
        registerForTearDown(newsItemThrottle::tearDown);
    }

    private void fetchNewsItems() {
        loading.setValue(true);
        // Cleared first, so the list stays empty after a failed fetch.
        newsItems.clear();
        refinitivNewsService.fetchNews(null).thenAccept(items -> {
            // The list is filled before loading drops, so an observer that reacts to loading
            // ending already sees the new items.
            newsItems.setAll(items);
            loading.setValue(false);
        }).onError(ignored -> loading.setValue(false));
    }

    public void refreshNews() {
        newsItemThrottle.schedule();
    }

    public boolean isLoading() {
        return loading.getValue();
    }

    public BouleBooleanReadOnlyProperty loadingProperty() {
        // Only a read-only view leaves this object, so the flag changes only through
        // fetchNewsItems.
        return loading.getReadOnlyProperty();
    }

    @JsProperty
    public BouleArray<NewsItem> getNewsItems() {
        return newsItems;
    }
}
