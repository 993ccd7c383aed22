package com.dough.ui.orderEntry.manager;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.boule.util.BouleUtil;
import com.dough.orderEntry.model.OrderEntryPricing;
import com.dough.runloop.RunLoopUpdater;
import com.dough.service.QuoteService;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderType;
import com.dough.trade.util.pricestep.PriceStepConfig;
import com.dough.trade.util.pricestep.PriceStepConfigUtil;
import com.dough.ui.orderEntry.MarketChangedTracker;
import com.dough.ui.orderEntry.StructureChangedTracker;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.runloop.RunLoop;

/**
 * The pricing of the ticket's order entry from its legs' quotes, worked out again once a run-loop
 * pass after the order, its limit price or a quote changes. While the limit price is not locked it
 * follows the mid, on the price step.
 */
@Reusable
public class OrderEntryPricingState extends BouleObject {
  public enum Property implements Key {
    orderEntryPricing,
    midNatHelper,
    limitPriceLocked
  }

  private final OrderEntryManager orderEntryManager;
  private final QuoteService quoteService;
  private final BouleReadOnlyWrapperProperty<OrderEntryPricing> orderEntryPricing =
      new BouleReadOnlyWrapperProperty<>(this, Property.orderEntryPricing);
  private final BouleReadOnlyWrapperProperty<MidNatBarHelper> midNatHelper =
      new BouleReadOnlyWrapperProperty<>(this, Property.midNatHelper, MidNatBarHelper.INCALCULABLE);
  private final BouleBooleanProperty limitPriceLocked = new BouleBooleanProperty(this, Property.limitPriceLocked, false);
  private final RunLoopUpdater updater;

  @Inject
  public OrderEntryPricingState(RunLoop runLoop, OrderEntryManager orderEntryManager,
      StructureChangedTracker structureChangedTracker, MarketChangedTracker marketChangedTracker,
      QuoteService quoteService) {
    this.orderEntryManager = orderEntryManager;
    this.quoteService = quoteService;
    updater = RunLoopUpdater.wrap(runLoop.scheduleOnce(this::update))
        .on(structureChangedTracker)
        .on(marketChangedTracker)
        .on(BouleUtil.nestedProperty(orderEntryManager.orderEntryProperty(), OrderEntry::limitPriceProperty))
        .on(limitPriceLocked);
    registerForTearDown(updater);
    // The lock holds the user's price of the order it was set on: a new order starts unlocked.
    registerForTearDown(orderEntryManager.orderEntryProperty().addSimpleListener(entry -> setLimitPriceLocked(false)));
  }

  /** Null while the order cannot be priced. */
  public OrderEntryPricing getOrderEntryPricing() {
    return orderEntryPricing.get();
  }

  public BouleReadOnlyProperty<OrderEntryPricing> orderEntryPricingProperty() {
    return orderEntryPricing.getReadOnlyProperty();
  }

  public MidNatBarHelper getMidNatHelper() {
    return midNatHelper.get();
  }

  public BouleReadOnlyProperty<MidNatBarHelper> midNatHelperProperty() {
    return midNatHelper.getReadOnlyProperty();
  }

  /** True while the limit price is the user's and does not follow the mid. */
  public boolean isLimitPriceLocked() {
    return limitPriceLocked.getValue();
  }

  public BouleBooleanReadOnlyProperty limitPriceLockedProperty() {
    return limitPriceLocked.getReadOnlyProperty();
  }

  public void setLimitPriceLocked(boolean locked) {
    limitPriceLocked.setValue(locked);
  }

  /**
   * Sets the order's limit price to the cost's value. The order type becomes NET_DEBIT or
   * NET_CREDIT only when the cost's effect differs from the order's. Does nothing without an order.
   */
  public void setLimitCost(Cost limitCost) {
    OrderEntry entry = orderEntryManager.getOrderEntry();
    if (null == entry) {
      return;
    }
    entry.setLimitPrice(limitCost.getValue());
    if (entry.getCostEffect() != limitCost.getEffect()) {
      entry.setOrderType(limitCost.isDebit() ? OrderType.NET_DEBIT : OrderType.NET_CREDIT);
    }
  }

  /** The price step of the order's first leg. */
  public PriceStepConfig getPriceStepConfig() {
    return PriceStepConfigUtil.determineConfig(orderEntryManager.getOrderEntry());
  }

  private void update() {
    OrderEntry entry = orderEntryManager.getOrderEntry();
    OrderEntryPricing pricing = OrderEntryPricing.price(entry, quoteService::peek);
    if (null != pricing && !isLimitPriceLocked()) {
      double mid = getPriceStepConfig().normalizeStep(pricing.getMid().getValue(), true);
      if (mid != entry.getLimitPrice()) {
        setLimitCost(Cost.of(mid, pricing.getMid().getEffect()));
        pricing = OrderEntryPricing.price(entry, quoteService::peek);
      }
    }
    orderEntryPricing.set(pricing);
    midNatHelper.set(MidNatBarHelper.fromPricing(pricing));
    // Drops the run that this update's own limit price change asked for.
    updater.cancel();
  }
}
