/*
 * Holds the editable state of an order on a single underlying: one OrderEntry that starts with one
 * leg, plus the quote, security, pricing, allowed order types and time-in-force choices around it.
 * Values written through the setters fire change events keyed by the Property enum, so observers
 * see each update. The constructor wires two reactions: a pricing change recomputes the
 * MidNatBarHelper, and a time-in-force change decides whether a good-til date may be set.
 * setLimitCost writes the limit price and, when the debit or credit side differs, switches the
 * order type to match the cost given.
 */
package tasty.ui.orderentry;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.orderEntry.model.OrderEntryPricing;
import com.dough.trade.model.Action;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.util.TradeUtil;
import com.dough.ui.orderEntry.manager.MidNatBarHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.Quantity;

public class SingleUnderlyingTradingState extends CommonOrderEntryState<OrderStatus> {

    /**
     * Keys for the change events; observers registered under a key are notified when that value
     * changes, as the constructor does for orderEntryPricing.
     */
    public enum Property implements Key {
        index,
        quote,
        security,
        orderEntryPricing, orderTypes, midNatHelper, timeInForceOptions, minimumGoodTilCanceledAt, goodTilCanceledAtSettable;
    }

    /**
     * The entry and its leg are final and created with the state, so getOrderEntry and getOrderLeg
     * always return the same objects and every edit goes into them in place.
     */
    protected final OrderEntry orderEntry = new OrderEntry();
    protected final OrderEntryLeg orderLeg = new OrderEntryLeg();
    /**
     * Stays -1 until setIndex is called with another value.
     */
    protected int index = -1;
    protected Quote quote;
    protected BouleProperty<Security> security = new BouleProperty<>(this, Property.security);
    protected OrderEntryPricing orderEntryPricing;
    /**
     * These wrappers are written only through this class's setters; callers get the read-only side
     * and can observe but not set them. They start empty, INCALCULABLE, null and false.
     */
    private final BouleReadOnlyWrapperProperty<List<OrderType>> orderTypes = new BouleReadOnlyWrapperProperty<>(this, Property.orderTypes, Collections.emptyList());
    private final BouleReadOnlyWrapperProperty<MidNatBarHelper> midNatBarHelper = new BouleReadOnlyWrapperProperty<>(this, Property.midNatHelper, MidNatBarHelper.INCALCULABLE);
    private final BouleReadOnlyWrapperProperty<List<TimeInForce>> timeInForceOptions = new BouleReadOnlyWrapperProperty<>(this, Property.timeInForceOptions, Collections.emptyList());
    private final BouleReadOnlyWrapperProperty<Date> minimumGoodTilCanceledAt = new BouleReadOnlyWrapperProperty<>(this, Property.minimumGoodTilCanceledAt, null);
    private final BouleBooleanProperty goodTilCanceledAtSettable = new BouleBooleanProperty(this, Property.goodTilCanceledAtSettable, false);

    public SingleUnderlyingTradingState() {
        super();
        // Default leg: quantity one, buying to open.
        orderLeg.setQuantity(Quantity.ONE);
        orderLeg.setAction(Action.BUY_TO_OPEN);
        // The limit price starts as NaN until setLimitPrice or setLimitCost supplies one.
        orderEntry.setLimitPrice(Double.NaN);
        // The leg object itself is added, so quantity and action changes made through orderLeg
        // appear in the entry's legs.
        orderEntry.getLegs().add(orderLeg);
        // setOrderEntryPricing assigns the field before it triggers the event, so this observer
        // reads the new pricing; a null pricing is passed straight to MidNatBarHelper.fromPricing.
        addObserver(Property.orderEntryPricing, event -> setMidNatBarHelper(MidNatBarHelper.fromPricing(orderEntryPricing)));
        orderEntry.timeInForceProperty().addSimpleListener(timeInForce -> {
            // Choosing GTD sets the earliest allowed date to the next equities market close after
            // now and allows a date to be set; any other value only clears the flag and leaves the
            // last minimum date in place.
            if (TimeInForce.GTD == timeInForce) {
                setMinimumGoodTilCanceledAt(TradeUtil.nextEquitiesMarketClose(new Date()));
                setGoodTilCanceledAtSettable(true);
            } else {
                setGoodTilCanceledAtSettable(false);
            }
        });
    }

    @JsProperty
    public OrderEntry getOrderEntry() {
        return orderEntry;
    }

    @JsProperty
    public OrderType getOrderType() {
        return orderEntry.getOrderType();
    }
    protected void setOrderType(OrderType orderType) {
        orderEntry.setOrderType(orderType);
    }

    @JsProperty
    public double getLimitPrice() {
        return orderEntry.getLimitPrice();
    }
    protected void setLimitPrice(double value) {
        orderEntry.setLimitPrice(value);
    }

    @JsProperty
    public OrderEntryLeg getOrderLeg() {
        return orderLeg;
    }

    @JsProperty
    public Quantity getQuantity() {
        return orderLeg.getQuantity();
    }

    @JsProperty
    public Action getLegAction() {
        return orderLeg.getAction();
    }

    protected void setQuantity(Quantity quantity) {
        orderLeg.setQuantity(quantity);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns early on an equal index, so no index event fires for a no-op.
     */
    public void setIndex(int index) {
        if (this.index == index) return;
        // willTrigger captures the old and new values before the field changes, and trigger fires
        // after the assignment, so observers read the updated field.
        final ChangeEvent<Integer> event = willTrigger(Property.index, this.index, index);
        this.index = index;
        trigger(event);
    }

    @JsProperty
    public Quote getQuote() {
        return quote;
    }

    /**
     * Package-private, so only classes in tasty.ui.orderentry can push quotes in; unlike setIndex
     * there is no early return for an equal value.
     */
    void setQuote(Quote quote) {
        final ChangeEvent<Quote> event = willTrigger(Property.quote, this.quote, quote);
        this.quote = quote;
        trigger(event);
    }

    @JsProperty
    public Security getSecurity() {
        return security.get();
    }

    /**
     * Returns the writable property itself, unlike the read-only views below, so holders can both
     * observe and set the security.
     */
    public BouleProperty<Security> securityProperty() {
        return security;
    }

    public void setSecurity(Security security) {
        this.security.set(security);
    }

    public OrderEntryPricing getOrderEntryPricing() {
        return orderEntryPricing;
    }

    void setOrderEntryPricing(OrderEntryPricing orderEntryPricing) {
        final ChangeEvent<OrderEntryPricing> event = willTrigger(Property.orderEntryPricing, this.orderEntryPricing, orderEntryPricing);
        this.orderEntryPricing = orderEntryPricing;
        trigger(event);
    }

    @JsMethod
    public BouleReadOnlyProperty<List<OrderType>> orderTypesProperty() {
        return orderTypes.getReadOnlyProperty();
    }

    @JsProperty
    public List<OrderType> getOrderTypes() {
        return orderTypes.get();
    }

    void setOrderTypes(List<OrderType> orderTypes) {
        this.orderTypes.set(orderTypes);
    }

    /**
     * Falls back to Cost.ZERO until pricing is set, and again if pricing is set back to null.
     */
    @Override
    public Cost getTotalTradeCost() {
        if (null == orderEntryPricing) {
            return Cost.ZERO;
        }
        return orderEntryPricing.getTotalCost();
    }

    @JsProperty
    public MidNatBarHelper getMidNatBarHelper() {
        return midNatBarHelper.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<MidNatBarHelper> midNatBarHelperProperty() {
        return midNatBarHelper.getReadOnlyProperty();
    }

    private void setMidNatBarHelper(MidNatBarHelper midNatBarHelper) {
        this.midNatBarHelper.set(midNatBarHelper);
    }

    /**
     * Null throws IllegalArgumentException before anything changes. Otherwise the limit price is
     * set from the cost's value, and the order type changes only when the entry's current cost
     * effect differs from the cost's effect: a debit cost gives NET_DEBIT, anything else
     * NET_CREDIT.
     */
    @JsProperty
    public void setLimitCost(final Cost limitCost) {
        if (null == limitCost) {
            throw new IllegalArgumentException();
        }
        final OrderEntry orderEntry = getOrderEntry();
        setLimitPrice(limitCost.getValue());
        // The effect is read after the new price is written, from the same entry the getter
        // returns.
        final CostEffect current = orderEntry.getCostEffect();
        if (current != limitCost.getEffect()) {
            setOrderType(limitCost.isDebit() ? OrderType.NET_DEBIT : OrderType.NET_CREDIT);
        }
    }

    @JsMethod
    public BouleReadOnlyProperty<List<TimeInForce>> timeInForceOptionsProperty() {
        return timeInForceOptions.getReadOnlyProperty();
    }

    public List<TimeInForce> getTimeInForceOptions() {
        return timeInForceOptions.get();
    }

    void setTimeInForceOptions(List<TimeInForce> timeInForceOptions) {
        this.timeInForceOptions.set(timeInForceOptions);
    }

    @JsMethod
    public BouleReadOnlyProperty<Date> minimumGoodTilCanceledAtProperty() {
        return minimumGoodTilCanceledAt.getReadOnlyProperty();
    }

    public Date getMinimumGoodTilCanceledAt() {
        return minimumGoodTilCanceledAt.get();
    }

    void setMinimumGoodTilCanceledAt(Date date) {
        minimumGoodTilCanceledAt.set(date);
    }

    @JsMethod
    public BouleBooleanReadOnlyProperty goodTilCanceledAtSettableProperty() {
        return goodTilCanceledAtSettable.getReadOnlyProperty();
    }

    public boolean isGoodTilCanceledAtSettable() {
        return goodTilCanceledAtSettable.getValue();
    }

    void setGoodTilCanceledAtSettable(boolean settable) {
        goodTilCanceledAtSettable.setValue(settable);
    }
}
