package com.dough.news;

import com.dough.trade.model.Security;

import java.util.Date;

/**
 * One news story: its headline, when it was published and the security it is about, if any.
 */
public class NewsItem {
  private final String headline;
  private final Date publishedAt;
  private final Security security;

  public NewsItem(String headline, Date publishedAt, Security security) {
    this.headline = headline;
    this.publishedAt = publishedAt;
    this.security = security;
  }

  public String getHeadline() {
    return headline;
  }

  public Date getPublishedAt() {
    return publishedAt;
  }

  /** Null for general market news. */
  public Security getSecurity() {
    return security;
  }

  @Override
  public String toString() {
    return headline;
  }
}
