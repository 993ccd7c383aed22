/*
 * Stand-in for the broker's news service. It answers from the news items it holds, newest first,
 * or with the error it was told to fail with, and completes on the run loop.
 */
package com.dough.news;

import com.dough.trade.model.Security;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import tasty.runloop.RunLoop;

public class NewsService {
  private final RunLoop runLoop;
  private final List<NewsItem> items = new ArrayList<>();
  private String failure;

  public NewsService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public void addNewsItems(Collection<NewsItem> items) {
    this.items.addAll(items);
  }

  /**
   * Makes later fetches fail with the message; null makes them succeed again.
   */
  public void setFailure(String failure) {
    this.failure = failure;
  }

  /**
   * The news about the security, or all news when it is null, newest first.
   */
  public WrappedRequestState<Collection<NewsItem>> fetchNews(Security security) {
    WrappedRequestState<Collection<NewsItem>> state = new WrappedRequestState<>();
    List<NewsItem> answer = new ArrayList<>();
    for (NewsItem item : items) {
      if (security == null || security.equals(item.getSecurity())) {
        answer.add(item);
      }
    }
    answer.sort(Comparator.comparing(NewsItem::getPublishedAt).reversed());
    String error = failure;
    runLoop.later(() -> {
      if (error != null) {
        state.setError(error);
      } else {
        state.setLoaded(answer);
      }
    }, 0);
    return state;
  }
}
