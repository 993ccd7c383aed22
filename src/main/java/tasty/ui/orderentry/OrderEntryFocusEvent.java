package tasty.ui.orderentry;

import com.dough.trade.model.SecurityEntry;

/**
 * A request to the order-entry views to bring a price, or a security entry at a price, into view.
 */
public class OrderEntryFocusEvent {
  public enum Type {
    price,
    securityEntry
  }

  private final Object source;
  private final Type type;
  private final SecurityEntry securityEntry;
  private final double targetPrice;

  /** The security entry is null for a price focus. */
  public OrderEntryFocusEvent(Object source, Type type, SecurityEntry securityEntry, double targetPrice) {
    this.source = source;
    this.type = type;
    this.securityEntry = securityEntry;
    this.targetPrice = targetPrice;
  }

  public Object getSource() {
    return source;
  }

  public Type getType() {
    return type;
  }

  public SecurityEntry getSecurityEntry() {
    return securityEntry;
  }

  public double getTargetPrice() {
    return targetPrice;
  }
}
