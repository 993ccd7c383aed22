/*
 * Holds the observable state of a futures roll order: the position being rolled, source and
 * destination contracts, quote, user-chosen limit cost, server pricing and a mid/natural bar
 * helper derived from that pricing. Most values sit in read-only wrapper properties whose setters
 * are package-private, so only code in this package writes them while UI code observes through
 * read-only views. toOrderEntry turns the state into a two-leg day order, copying the source and
 * destination legs so later edits to the state do not reach a built order.
 */
package tasty.ui.orderentry.futuresroll;

import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.orderEntry.model.OrderEntryPricing;
import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.trade.model.Account;
import com.dough.trade.model.Cost;
import com.dough.trade.model.FuturesContract;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Quote;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.util.pricestep.PriceStepConfig;
import com.dough.ui.orderEntry.manager.MidNatBarHelper;
import com.dough.util.PriceFormatter;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.ui.orderentry.CommonOrderEntryState;

public class FuturesRollEntryState extends CommonOrderEntryState<OrderStatus> {
  /**
   * Keys that identify each property to its observers; each property field below is built with the
   * matching constant.
   */
  public enum Property implements Key {
    positionEntry,
    sourceContract,
    destinationContract,
    quote,
    limitCost,
    orderEntryPricing,
    midNatBarHelper,
  }

  /**
   * Read-only wrappers keep writes package-private and expose getReadOnlyProperty() publicly.
   */
  private final BouleReadOnlyWrapperProperty<PositionEntry> positionEntry =
      new BouleReadOnlyWrapperProperty<>(this, Property.positionEntry);
  private final BouleReadOnlyWrapperProperty<FuturesContract> sourceContract =
      new BouleReadOnlyWrapperProperty<>(this, Property.sourceContract);
  private final BouleReadOnlyWrapperProperty<FuturesContract> destinationContract =
      new BouleReadOnlyWrapperProperty<>(this, Property.destinationContract);
  /**
   * Unlike the others, limitCost is a plain writable property, so both its setter and
   * limitCostProperty let outside code change it.
   */
  private final BouleProperty<Cost> limitCost = new BouleProperty<>(this, Property.limitCost);
  private final BouleReadOnlyWrapperProperty<OrderEntryPricing> orderEntryPricing =
      new BouleReadOnlyWrapperProperty<>(this, Property.orderEntryPricing);
  private final BouleReadOnlyWrapperProperty<Quote> quote =
      new BouleReadOnlyWrapperProperty<>(this, Property.quote);
  /**
   * Starts as INCALCULABLE and stays so until pricing is first set and the constructor's observer
   * replaces it.
   */
  private final BouleReadOnlyWrapperProperty<MidNatBarHelper> midNatBarHelper =
      new BouleReadOnlyWrapperProperty<>(this, Property.midNatBarHelper, MidNatBarHelper.INCALCULABLE);
  /**
   * Legs are created once and handed out directly for in-place editing, never replaced.
   */
  private final OrderEntryLeg sourceLeg = new OrderEntryLeg();
  private final OrderEntryLeg destinationLeg = new OrderEntryLeg();

  public FuturesRollEntryState() {
    // The only writer of midNatBarHelper, since its setter is private: each pricing change
    // recomputes the helper from the new pricing.
    orderEntryPricingProperty().addObserver(event -> setMidNatBarHelper(MidNatBarHelper.fromPricing(getOrderEntryPricing())));
  }

  @JsMethod
  public Account getAssociatedAccount() {
    // The position entry wins over the original order status; with neither set, the account cannot
    // be found and an IllegalStateException is thrown.
    if (null != getPositionEntry()) {
      return getPositionEntry().getAccount();
    } else if (null != getOriginalOrderStatus()) {
      return getOriginalOrderStatus().getAccount();
    } else {
      throw new IllegalStateException("Unable to find associated account");
    }
  }

  @JsMethod
  public OrderEntry toOrderEntry() {
    OrderEntry orderEntry = new OrderEntry();
    // Requires a limit cost to be set. A debit effect gives NET_DEBIT; any other effect gives
    // NET_CREDIT, and the price is the cost's value regardless of sign.
    orderEntry.setOrderType(
        getLimitCost().getEffect().isDebit() ? OrderType.NET_DEBIT : OrderType.NET_CREDIT);
    orderEntry.setLimitPrice(getLimitCost().getValue());
    // Clones keep the returned order independent of the live legs; order is source leg first, then
    // destination.
    orderEntry.getLegs().add(OrderEntryUtil.clone(sourceLeg));
    orderEntry.getLegs().add(OrderEntryUtil.clone(destinationLeg));
    orderEntry.setTimeInForce(TimeInForce.DAY);
    return orderEntry;
  }

  @JsProperty
  public PositionEntry getPositionEntry() {
    return positionEntry.get();
  }

  /**
   * Package-private so only code in this package can change the position being rolled.
   */
  void setPositionEntry(PositionEntry positionEntry) {
    this.positionEntry.set(positionEntry);
  }

  @JsMethod
  public BouleReadOnlyProperty<PositionEntry> positionEntryProperty() {
    return positionEntry.getReadOnlyProperty();
  }

  @JsProperty
  public FuturesContract getSourceContract() {
    return sourceContract.get();
  }

  void setSourceContract(FuturesContract futuresContract) {
    this.sourceContract.set(futuresContract);
  }

  @JsMethod
  public BouleReadOnlyProperty<FuturesContract> sourceContractProperty() {
    return sourceContract.getReadOnlyProperty();
  }

  @JsProperty
  public FuturesContract getDestinationContract() {
    return destinationContract.get();
  }

  void setDestinationContract(FuturesContract destinationContract) {
    this.destinationContract.set(destinationContract);
  }

  @JsMethod
  public BouleReadOnlyProperty<FuturesContract> destinationContractProperty() {
    return destinationContract.getReadOnlyProperty();
  }

  @JsProperty
  public Quote getQuote() {
    return quote.get();
  }

  void setQuote(Quote quote) {
    this.quote.set(quote);
  }

  @JsMethod
  public BouleReadOnlyProperty<Quote> quoteProperty() {
    return quote.getReadOnlyProperty();
  }

  @JsProperty
  public OrderEntryLeg getSourceLeg() {
    return sourceLeg;
  }

  @JsProperty
  public OrderEntryLeg getDestinationLeg() {
    return destinationLeg;
  }

  @JsProperty
  public Cost getLimitCost() {
    return limitCost.get();
  }

  public void setLimitCost(Cost limitCost) {
    this.limitCost.set(limitCost);
  }

  @JsMethod
  public BouleProperty<Cost> limitCostProperty() {
    // Returns the property itself rather than a read-only view, matching the public setter.
    return limitCost;
  }

  @JsProperty
  public OrderEntryPricing getOrderEntryPricing() {
    return orderEntryPricing.get();
  }

  void setOrderEntryPricing(OrderEntryPricing priceResponse) {
    this.orderEntryPricing.set(priceResponse);
  }

  @JsMethod
  public BouleReadOnlyProperty<OrderEntryPricing> orderEntryPricingProperty() {
    return orderEntryPricing.getReadOnlyProperty();
  }

  @Override
  public Cost getTotalTradeCost() {
    // Without pricing yet the total reads as Cost.ZERO rather than null.
    if (null == getOrderEntryPricing()) {
      return Cost.ZERO;
    } else {
      return getOrderEntryPricing().getTotalCost();
    }
  }

  @JsProperty
  public MidNatBarHelper getMidNatBarHelper() {
    return midNatBarHelper.get();
  }

  private void setMidNatBarHelper(MidNatBarHelper midNatBarHelper) {
    this.midNatBarHelper.set(midNatBarHelper);
  }

  @JsMethod
  public BouleReadOnlyProperty<MidNatBarHelper> midNatBarHelperProperty() {
    return midNatBarHelper.getReadOnlyProperty();
  }

  /**
   * Overridden only to call super; being declared in this class makes the protected method
   * reachable from other classes in this package.
   */
  @Override
  protected void setPriceFormatter(PriceFormatter priceFormatter) {
    super.setPriceFormatter(priceFormatter);
  }

  /**
   * Same as above: makes the protected setter callable from this package.
   */
  @Override
  protected void setPriceStepConfig(PriceStepConfig priceStepConfig) {
    super.setPriceStepConfig(priceStepConfig);
  }
}
