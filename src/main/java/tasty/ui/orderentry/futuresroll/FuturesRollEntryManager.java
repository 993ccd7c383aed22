package tasty.ui.orderentry.futuresroll;

import com.dough.net.AppSession;
import com.dough.service.QuoteService;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.OrderEntryService;

import javax.inject.Inject;

import tasty.runloop.RunLoop;

/**
 * Rolls a futures position from one contract to the next through a FuturesRollEntryState. Only its
 * construction is part of this layer so far.
 */
public class FuturesRollEntryManager {
  private final RunLoop runLoop;
  private final AppSession appSession;
  private final TradeSession tradeSession;
  private final QuoteService quoteService;
  private final OrderEntryService orderEntryService;

  @Inject
  public FuturesRollEntryManager(RunLoop runLoop, AppSession appSession, TradeSession tradeSession,
      QuoteService quoteService, OrderEntryService orderEntryService) {
    this.runLoop = runLoop;
    this.appSession = appSession;
    this.tradeSession = tradeSession;
    this.quoteService = quoteService;
    this.orderEntryService = orderEntryService;
  }
}
