/*
 * Stand-in for the data vendor's top-news feed. It answers like the news service stand-in, from
 * the news items it holds.
 */
package com.dough.tw.refinitiv;

import com.dough.news.NewsService;

import tasty.runloop.RunLoop;

public class RefinitivNewsService extends NewsService {
  public RefinitivNewsService(RunLoop runLoop) {
    super(runLoop);
  }
}
