package tasty.ui.util;

import com.dough.trade.model.OrderEntryLeg;

import dagger.assisted.AssistedFactory;

/**
 * Makes the quantity stepper of an order leg.
 */
@AssistedFactory
public interface OrderEntryLegQuantityStepHelperFactory {
  OrderEntryLegQuantityStepHelper create(OrderEntryLeg orderEntryLeg);
}
