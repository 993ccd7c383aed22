package tasty.ui.orderentry;

import com.dough.ui.orderEntry.manager.OrderEntryBuildHelper;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import javax.inject.Inject;

/**
 * Builds strategies into the ticket's order entry. Only its construction is part of this layer so
 * far.
 */
public class StrategyBuilderManager {
  private final OrderEntryBuildHelper orderEntryBuildHelper;
  private final OrderEntryManager orderEntryManager;

  @Inject
  public StrategyBuilderManager(OrderEntryBuildHelper orderEntryBuildHelper, OrderEntryManager orderEntryManager) {
    this.orderEntryBuildHelper = orderEntryBuildHelper;
    this.orderEntryManager = orderEntryManager;
  }
}
