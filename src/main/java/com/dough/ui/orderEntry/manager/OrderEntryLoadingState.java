/*
 * Holds the ticket's underlying in an observable property and looks up its quote on demand from
 * the quote service. Observers such as MarketChangedTracker listen on Property.underlyingSecurity.
 * The quote is not stored, so each getUnderlyingQuote call peeks again.
 */
package com.dough.ui.orderEntry.manager;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;
import com.dough.service.QuoteService;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * The underlying the ticket is loaded for, and its quote.
 */
@Reusable
public class OrderEntryLoadingState extends BouleObject {
  public enum Property implements Key {
    underlyingSecurity
  }

  private final QuoteService quoteService;
  private final BouleProperty<Security> underlyingSecurity = new BouleProperty<>(this, Property.underlyingSecurity);

  @Inject
  public OrderEntryLoadingState(QuoteService quoteService) {
    this.quoteService = quoteService;
  }

  public Security getUnderlyingSecurity() {
    return underlyingSecurity.get();
  }

  /**
   * Hands out a read-only view, so setUnderlyingSecurity is the one way to change the value.
   */
  public BouleReadOnlyProperty<Security> underlyingSecurityProperty() {
    return underlyingSecurity.getReadOnlyProperty();
  }

  public void setUnderlyingSecurity(Security security) {
    underlyingSecurity.set(security);
  }

  /** The underlying's quote; null without an underlying or without such a quote. */
  public UnderlyingQuote getUnderlyingQuote() {
    // Peeks the quote service, so the result is null until a quote for the underlying is held.
    Quote quote = null == getUnderlyingSecurity() ? null : quoteService.peek(getUnderlyingSecurity());
    // A quote that is not an UnderlyingQuote gives null, as does no quote.
    return quote instanceof UnderlyingQuote ? (UnderlyingQuote) quote : null;
  }
}
