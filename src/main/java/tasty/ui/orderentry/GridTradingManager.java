/*
 * Assembles a grid-trading manager from eleven injected collaborators covering the run loop, the
 * sessions, quotes, order entry, order types, preferences, position closing and strategy
 * detection. The constructor copies each one into a final field of the same name and does nothing
 * else. The object therefore holds no behaviour or state beyond these references. Because every
 * field is final and set only here, any new dependency must be added to both the parameter list
 * and the assignment block.
 */
package tasty.ui.orderentry;

import com.dough.net.AppSession;
import com.dough.service.QuoteService;
import com.dough.strategy.service.detection.StrategyPlayDetectionService;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.OrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.service.PositionClosingService;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.position.UnderlyingPositionOrderViewHelper;

/**
 * Trading from a grid of single-leg tickets. Only its construction is part of this layer so far.
 */
public class GridTradingManager {
  private final RunLoop runLoop;
  private final AppSession appSession;
  private final TradeSession tradeSession;
  private final QuoteService quoteService;
  private final UnderlyingPositionOrderViewHelper positionOrderHelper;
  private final OrderEntryLegHelper orderEntryLegHelper;
  private final OrderEntryService orderEntryService;
  private final OrderTypesCalculator orderTypesCalculator;
  private final OrderEntryPreferenceHelper orderEntryPreferenceHelper;
  private final PositionClosingService positionClosingService;
  private final StrategyPlayDetectionService strategyPlayDetectionService;

  /**
   * The injector supplies every argument, resolving each by its type, so the parameter order
   * matters only to code that calls this constructor directly.
   */
  @Inject
  public GridTradingManager(RunLoop runLoop, AppSession appSession, TradeSession tradeSession,
      QuoteService quoteService, UnderlyingPositionOrderViewHelper positionOrderHelper,
      OrderEntryLegHelper orderEntryLegHelper, OrderEntryService orderEntryService,
      OrderTypesCalculator orderTypesCalculator, OrderEntryPreferenceHelper orderEntryPreferenceHelper,
      PositionClosingService positionClosingService, StrategyPlayDetectionService strategyPlayDetectionService) {
    this.runLoop = runLoop;
    this.appSession = appSession;
    this.tradeSession = tradeSession;
    this.quoteService = quoteService;
    this.positionOrderHelper = positionOrderHelper;
    this.orderEntryLegHelper = orderEntryLegHelper;
    this.orderEntryService = orderEntryService;
    this.orderTypesCalculator = orderTypesCalculator;
    this.orderEntryPreferenceHelper = orderEntryPreferenceHelper;
    this.positionClosingService = positionClosingService;
    this.strategyPlayDetectionService = strategyPlayDetectionService;
  }
}
