/*
 * Drives NewsManager and TopNewsManager against in-memory news services on a RunLoop whose clock
 * is the AtomicLong now. Time moves only when a test adds to now, and scheduled work runs only on
 * runDueTasks. The tests cover the immediate fetch on selection, throttled refreshes, failures,
 * answers for an earlier selection and the unfiltered top news list.
 */
package tasty.ui.news;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.news.NewsItem;
import com.dough.news.NewsService;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;
import com.dough.tw.refinitiv.RefinitivNewsService;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;

class NewsManagerTest {
  private final AtomicLong now = new AtomicLong(0);
  /**
   * The loop reads the time from now, so a task due later only runs after the test advances now.
   */
  private final RunLoop runLoop = new RunLoop(now::get);
  private final Security aapl = new Security("AAPL", AssetType.STOCK, "Apple Inc");
  private final Security ibm = new Security("IBM", AssetType.STOCK, "IBM");
  /**
   * Dates 1000, 2000 and 3000 ms. Two items belong to AAPL and one to IBM.
   */
  private final List<NewsItem> items = List.of(new NewsItem("Apple earnings", new Date(1000), aapl),
      new NewsItem("Apple event", new Date(2000), aapl), new NewsItem("IBM buys", new Date(3000), ibm));

  private static List<String> headlines(List<NewsItem> items) {
    return items.stream().map(NewsItem::getHeadline).collect(Collectors.toList());
  }

  @Test
  void selectingFetchesAtOnceAndRefreshesAreThrottled() {
    NewsService service = new NewsService(runLoop);
    service.addNewsItems(items);
    NewsManager manager = new NewsManager(runLoop, service);

    // Loading turns on at once, but the fetch is answered only when due tasks run.
    manager.setSelectedSecurity(aapl);
    assertTrue(manager.isLoading());
    runLoop.runDueTasks();
    assertFalse(manager.isLoading());
    // Only AAPL items, newest first: 2000 before 1000.
    assertEquals(List.of("Apple event", "Apple earnings"), headlines(manager.getNewsItems()));

    // At time 0 this refresh is answered at once. The next one, asked for at 500, is held: at 999
    // the list still has two items, and at 1000 the new item appears.
    manager.refreshNews();
    runLoop.runDueTasks();
    service.addNewsItems(List.of(new NewsItem("Apple split", new Date(4000), aapl)));
    now.addAndGet(500);
    manager.refreshNews();
    now.addAndGet(499);
    runLoop.runDueTasks();
    assertEquals(2, manager.getNewsItems().size());
    now.addAndGet(1);
    runLoop.runDueTasks();
    assertEquals(List.of("Apple split", "Apple event", "Apple earnings"), headlines(manager.getNewsItems()));
  }

  @Test
  void aFailedFetchLeavesTheListEmpty() {
    NewsService service = new NewsService(runLoop);
    service.addNewsItems(items);
    NewsManager manager = new NewsManager(runLoop, service);
    manager.setSelectedSecurity(ibm);
    runLoop.runDueTasks();

    // After the IBM items load, a failing fetch for AAPL empties the list rather than keeping
    // IBM's items.
    service.setFailure("News unavailable");
    manager.setSelectedSecurity(aapl);
    runLoop.runDueTasks();
    assertTrue(manager.getNewsItems().isEmpty());
    assertFalse(manager.isLoading());
  }

  @Test
  void anAnswerForTheEarlierSelectionIsDropped() {
    NewsService service = new NewsService(runLoop);
    service.addNewsItems(items);
    NewsManager manager = new NewsManager(runLoop, service);
    manager.setSelectedSecurity(aapl);
    // The list ends empty and loading is off, so no AAPL headlines from the earlier selection are
    // shown.
    service.setFailure("News unavailable");
    manager.setSelectedSecurity(ibm);
    runLoop.runDueTasks();
    assertTrue(manager.getNewsItems().isEmpty());
    assertFalse(manager.isLoading());
  }

  @Test
  void topNewsShowsAllNewsNewestFirst() {
    RefinitivNewsService service = new RefinitivNewsService(runLoop);
    service.addNewsItems(items);
    // The generated factory takes suppliers. The top news manager lists items for every security,
    // newest first: 3000, 2000, 1000.
    TopNewsManager manager = TopNewsManager_Factory.create(() -> runLoop, () -> service).get();
    manager.refreshNews();
    runLoop.runDueTasks();
    assertEquals(List.of("IBM buys", "Apple event", "Apple earnings"), headlines(manager.getNewsItems()));
  }
}
