package tasty.ui.orderentry.util;

import com.dough.trade.model.UnderlyingQuote;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;

import javax.inject.Inject;

/**
 * Prices of the stock leg of the ticket, which trades the ticket's underlying.
 */
public class StockLegHelper {
  private final OrderEntryLoadingState loadingState;

  @Inject
  public StockLegHelper(OrderEntryLoadingState loadingState) {
    this.loadingState = loadingState;
  }

  /** The underlying's last price, or its mid without one; NaN without a quote. */
  public double determineCurrentPriceOfStockLeg() {
    UnderlyingQuote quote = loadingState.getUnderlyingQuote();
    return null == quote ? Double.NaN : quote.getLastOrMid();
  }
}
