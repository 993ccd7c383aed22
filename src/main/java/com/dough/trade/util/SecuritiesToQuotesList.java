package com.dough.trade.util;

import com.dough.boule.TearDownable;
import com.dough.model.Watchlist;
import com.dough.service.QuoteService;
import com.dough.trade.model.Quote;
import com.dough.util.ArrayProxy;

import java.util.stream.Collectors;

/**
 * The live quotes of a list of securities, one a security, in the list's order.
 */
public class SecuritiesToQuotesList extends ArrayProxy<Quote> implements TearDownable {
  private final QuoteService quoteService;

  public SecuritiesToQuotesList(QuoteService quoteService) {
    this.quoteService = quoteService;
  }

  /** Replaces the quotes with those of the watchlist's securities. */
  public void setSecurities(Watchlist watchlist) {
    setAll(watchlist.getSecurities().stream().distinct().map(quoteService::subscribe).collect(Collectors.toList()));
  }

  @Override
  public void tearDown() {
    clear();
  }
}
