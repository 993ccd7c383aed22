package tasty.ui.orderentry.curve.analysis;

import com.dough.service.QuoteService;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Quote;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

/**
 * An order leg in the curve analysis, valued at the mid (or last) price of its quote, as if filled
 * there.
 */
public class CurveAnalysisOrderLegEntry extends CurveAnalysisSecurityEntry {
  private final OrderEntryLeg leg;
  private final QuoteService quoteService;

  @AssistedInject
  public CurveAnalysisOrderLegEntry(QuoteService quoteService, @Assisted OrderEntryLeg leg) {
    super(leg);
    this.leg = leg;
    this.quoteService = quoteService;
  }

  /** Null without a quote. */
  @Override
  public Cost getCurrentValuePerQuantity() {
    Quote quote = quoteService.peek(leg.getSecurity());
    if (null == quote || Double.isNaN(quote.getMidOrLast())) {
      return null;
    }
    return Cost.of(quote.getMidOrLast() * leg.getSecurity().getMultiplier(),
        leg.getCostEffect().getOpposite());
  }

  @Override
  public Cost getCost() {
    Cost mark = getCurrentValuePerQuantity();
    return null == mark ? null : Cost.of(mark.getValue(), leg.getCostEffect()).multiply(leg.getQuantity());
  }
}
