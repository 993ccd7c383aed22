/*
 * Stand-in for the broker's streaming quote service. It holds the quotes the host loads into it;
 * a subscription to a security it holds no quote for gets an empty quote that the host may fill.
 */
package com.dough.service;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.UnderlyingQuote;

import java.util.HashMap;
import java.util.Map;

public class QuoteService {
  private final Map<Security, Quote> quotes = new HashMap<>();

  /**
   * Holds the quote, replacing any held for its security.
   */
  public void putQuote(Quote quote) {
    quotes.put(quote.getSecurity(), quote);
  }

  /**
   * The quote held for the security, or null; starts no subscription.
   */
  public Quote peek(Security security) {
    return quotes.get(security);
  }

  /**
   * The live quote of the security: the one held, else a new empty one (a StockQuote for an
   * equity, an OptionQuote for an option, an UnderlyingQuote for a future) that later calls share.
   */
  public Quote subscribe(Security security) {
    return quotes.computeIfAbsent(security, s -> s.getAssetType() == AssetType.STOCK ? new StockQuote(s)
        : s.getAssetType().isOptionLike() ? new OptionQuote(s) : s.getAssetType().isFutures() ? new UnderlyingQuote(s) : new Quote(s));
  }
}
