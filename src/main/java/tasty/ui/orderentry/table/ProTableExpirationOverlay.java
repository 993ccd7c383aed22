/*
 * Holds what is needed to draw over one expiration row of the option chain table. The row arrives
 * per instance through ProTableExpirationOverlayFactory.create, while the session, run loop, price
 * range, table manager and statistics state come from injection. The constructor only stores these
 * values.
 */
package tasty.ui.orderentry.table;

import com.dough.net.AppSession;
import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;
import com.dough.ui.orderEntry.manager.QuotePriceRangeState;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import tasty.runloop.RunLoop;

/**
 * What the option chain trading table draws over one expiration row. Only its construction is part
 * of this layer so far.
 */
public class ProTableExpirationOverlay {
  private final AppSession appSession;
  private final RunLoop runLoop;
  private final QuotePriceRangeState quotePriceRangeState;
  private final ProTableManager manager;
  private final OrderEntryStatisticsState profitabilityManager;
  /**
   * The one per-instance value: the row handed to the factory's create call.
   */
  private final ProTableExpirationEntry expirationEntry;

  @AssistedInject
  public ProTableExpirationOverlay(AppSession appSession, RunLoop runLoop, QuotePriceRangeState quotePriceRangeState,
      ProTableManager manager, OrderEntryStatisticsState profitabilityManager,
      @Assisted ProTableExpirationEntry expirationEntry) {
    this.appSession = appSession;
    this.runLoop = runLoop;
    this.quotePriceRangeState = quotePriceRangeState;
    this.manager = manager;
    this.profitabilityManager = profitabilityManager;
    this.expirationEntry = expirationEntry;
  }
}
