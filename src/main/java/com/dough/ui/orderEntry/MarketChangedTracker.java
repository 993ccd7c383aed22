/*
 * Follows the quote of the ticket's underlying and the quote of each leg's security, each quote
 * once. The list of followed quotes is rebuilt whenever the loading state's underlying changes or
 * the structure tracker fires. Each rebuild first detaches the shared observer from the old
 * quotes.
 */
package com.dough.ui.orderEntry;

import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.Observer;
import com.dough.service.QuoteService;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.ui.manager.BaseChangedEventer;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Follows the quotes of the ticket, the underlying's and each leg's, and tells its observers the
 * quote whose bid, ask or last price changed.
 */
@Reusable
@SuppressWarnings("rawtypes")
public class MarketChangedTracker extends BaseChangedEventer<Quote> {
  private static final Key[] KEYS = {Quote.Property.bid, Quote.Property.ask, Quote.Property.last};

  private final QuoteService quoteService;
  private final OrderEntryLoadingState loadingState;
  private final StructureChangedTracker structureChangedTracker;
  /**
   * One observer shared by all quotes, so followQuotes can detach it by the same reference; the
   * event's source is the quote that changed.
   */
  private final Observer<ChangeEvent> quoteObserver = event -> trigger((Quote) event.getSource());
  private final List<Quote> quotes = new ArrayList<>();

  @Inject
  public MarketChangedTracker(QuoteService quoteService, OrderEntryLoadingState loadingState,
      StructureChangedTracker structureChangedTracker) {
    this.quoteService = quoteService;
    this.loadingState = loadingState;
    this.structureChangedTracker = structureChangedTracker;
    loadingState.addObserver(OrderEntryLoadingState.Property.underlyingSecurity, event -> followQuotes());
    structureChangedTracker.addObserver(event -> followQuotes());
    // Follows the quotes present at construction, before either observer has fired.
    followQuotes();
  }

  /** The quote of the ticket's underlying; null without one. */
  public Quote getUnderlyingStockQuote() {
    return loadingState.getUnderlyingQuote();
  }

  /** The quote held for the security; null without one. */
  public Quote getOptionQuote(Security security) {
    return quoteService.peek(security);
  }

  /**
   * Detaches every key before clearing, so quotes dropped from the ticket stop triggering events.
   */
  private void followQuotes() {
    for (Quote quote : quotes) {
      for (Key key : KEYS) {
        quote.removeObserver(key, quoteObserver);
      }
    }
    quotes.clear();
    add(getUnderlyingStockQuote());
    if (!structureChangedTracker.isOrderEntryEmpty()) {
      for (OrderEntryLeg leg : structureChangedTracker.getOrderEntry().getLegs()) {
        // A leg without a security, or one whose security has no held quote, adds nothing.
        add(null == leg.getSecurity() ? null : getOptionQuote(leg.getSecurity()));
      }
    }
  }

  private void add(Quote quote) {
    // Skips a quote already followed, for example when two legs share a security, so it is
    // observed once.
    if (null != quote && !quotes.contains(quote)) {
      quotes.add(quote);
      for (Key key : KEYS) {
        quote.addObserver(key, quoteObserver);
      }
    }
  }
}
