package tasty.ui.orderentry.complex.bracket;

import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.util.pricestep.PriceStepConfig;

import java.util.function.Function;

import tasty.ui.orderentry.complex.BracketOrderEntryManager;

/**
 * Edits one price of whichever order a bracket currently holds in a slot: typed in, or stepped by
 * the bracket's price step (ten steps for a large one). Prices land on the step and not below the
 * lowest price. Does nothing while the slot is empty.
 */
public class BracketPriceStepHelper {
  private static final int LARGE_STEPS = 10;

  private final BracketOrderEntryManager owner;
  private final BouleReadOnlyWrapperProperty<OrderEntry> entry;
  private final Function<OrderEntry, BouleDoubleProperty> priceProperty;

  public BracketPriceStepHelper(BracketOrderEntryManager owner, BouleReadOnlyWrapperProperty<OrderEntry> entry,
      Function<OrderEntry, BouleDoubleProperty> priceProperty) {
    this.owner = owner;
    this.entry = entry;
    this.priceProperty = priceProperty;
  }

  /** Text that is not a number is ignored: "1.23" sets 1.25 on a step of 0.05. */
  public void updatePriceFromInput(String input) {
    try {
      setPrice(Double.parseDouble(input.trim()));
    } catch (NumberFormatException e) {
      // not a price
    }
  }

  /** Without a price, a step either way sets the lowest price. */
  public void increment(boolean largeStep) {
    step(largeStep ? LARGE_STEPS : 1);
  }

  public void decrement(boolean largeStep) {
    step(largeStep ? -LARGE_STEPS : -1);
  }

  private void step(int steps) {
    BouleDoubleProperty price = price();
    if (null != price) {
      double current = price.getValue();
      setPrice(Double.isNaN(current) ? 0 : current + steps * owner.getPriceStepConfig().getStep());
    }
  }

  private void setPrice(double value) {
    BouleDoubleProperty price = price();
    if (null != price) {
      PriceStepConfig config = owner.getPriceStepConfig();
      price.setValue(Math.max(config.normalizeStep(value, true), config.getLowestPrice()));
    }
  }

  private BouleDoubleProperty price() {
    OrderEntry orderEntry = entry.get();
    return null == orderEntry ? null : priceProperty.apply(orderEntry);
  }
}
