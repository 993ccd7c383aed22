package tasty.ui.orderentry.complex;

import com.dough.trade.service.ComplexOrderEntryService;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.ui.position.UnderlyingPositionEntriesMapManager;

/**
 * Opens complex orders in the host's views: brackets through the bracket manager, on the positions
 * of each underlying. Only its construction is part of this layer so far.
 */
@Reusable
public class ComplexOrderManager {
  private final ComplexOrderEntryService complexOrderEntryService;
  private final ComplexOrderManagerUiCallbacks uiCallbacks;
  private final BracketOrderEntryManager bracketOrderEntryManager;
  private final UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager;

  @Inject
  public ComplexOrderManager(ComplexOrderEntryService complexOrderEntryService,
      ComplexOrderManagerUiCallbacks uiCallbacks, BracketOrderEntryManager bracketOrderEntryManager,
      UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager) {
    this.complexOrderEntryService = complexOrderEntryService;
    this.uiCallbacks = uiCallbacks;
    this.bracketOrderEntryManager = bracketOrderEntryManager;
    this.underlyingPositionEntriesMapManager = underlyingPositionEntriesMapManager;
  }
}
