package tasty.ui.orderentry;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.Cost;
import com.dough.trade.util.pricestep.PriceStepConfig;
import com.dough.util.PriceFormatter;

/**
 * What the order tickets share: the placed order being edited or replaced, the formatter and step
 * of the ticket's prices, and the total cost each ticket works out.
 *
 * @param <T> the kind of placed order
 */
public abstract class CommonOrderEntryState<T> extends BouleObject {
  public enum Property implements Key {
    originalOrderStatus,
    priceFormatter,
    priceStepConfig
  }

  private final BouleProperty<T> originalOrderStatus = new BouleProperty<>(this, Property.originalOrderStatus);
  private final BouleProperty<PriceFormatter> priceFormatter = new BouleProperty<>(this, Property.priceFormatter);
  private final BouleProperty<PriceStepConfig> priceStepConfig = new BouleProperty<>(this, Property.priceStepConfig);

  /** The total cost of the ticket's order. */
  public abstract Cost getTotalTradeCost();

  /** Null for a new order. */
  public T getOriginalOrderStatus() {
    return originalOrderStatus.get();
  }

  public void setOriginalOrderStatus(T orderStatus) {
    originalOrderStatus.set(orderStatus);
  }

  public PriceFormatter getPriceFormatter() {
    return priceFormatter.get();
  }

  protected void setPriceFormatter(PriceFormatter priceFormatter) {
    this.priceFormatter.set(priceFormatter);
  }

  public PriceStepConfig getPriceStepConfig() {
    return priceStepConfig.get();
  }

  protected void setPriceStepConfig(PriceStepConfig priceStepConfig) {
    this.priceStepConfig.set(priceStepConfig);
  }
}
