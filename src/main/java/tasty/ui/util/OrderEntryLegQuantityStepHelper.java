/*
 * Backs a quantity stepper for one order leg. It holds optional minimum and maximum bounds as
 * observable properties and derives, from the leg's own properties, whether stepping down or up is
 * allowed and what text to show. The derived properties recompute whenever one of their listed
 * dependencies changes. Typed input is parsed against the leg's security and clamped to the bounds
 * before it is written to the leg. Step buttons delegate to QuantityMutationUtil and do nothing
 * while the matching flag is false.
 */
package tasty.ui.util;

import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.util.BouleUtil;
import com.dough.orderEntry.util.QuantityMutationUtil;
import com.dough.trade.model.NumericDirection;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.util.DataFormatUtil;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.util.FractionalQuantityUtil;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedInject;

import jsinterop.annotations.JsMethod;

import tasty.common.Quantity;
import tasty.common.util.StringUtil;

public class OrderEntryLegQuantityStepHelper extends BouleObject {
    /**
     * Keys that name each observable property of this object.
     */
    enum Property implements Key {
        decrementEnabled,
        incrementEnabled,
        maximum,
        minimum,
        text
    }

    private final OrderEntryLegHelper orderEntryLegHelper;
    private final OrderEntryLeg orderEntryLeg;

    /**
     * Both bounds start null; whenever Quantity.isPresent rejects a bound, it imposes no limit.
     */
    private final BouleProperty<Quantity> maximum = new BouleProperty<>(this, Property.maximum, null);
    private final BouleProperty<Quantity> minimum = new BouleProperty<>(this, Property.minimum, null);

    private final BouleBooleanReadOnlyProperty decrementEnabled, incrementEnabled;
    private final ReadOnlyProperty<String> text;

    @AssistedInject
    public OrderEntryLegQuantityStepHelper(OrderEntryLegHelper orderEntryLegHelper, @Assisted OrderEntryLeg orderEntryLeg){
        this.orderEntryLegHelper = orderEntryLegHelper;
        this.orderEntryLeg = orderEntryLeg;

        // True when there is no minimum or the quantity is strictly above it; for example, a
        // minimum of 1 and a quantity of 1 give false. It recomputes when the leg quantity or the
        // minimum changes.
        this.decrementEnabled = BouleUtil.calculatedBoolean(
                this,
                Property.decrementEnabled,
                () -> !Quantity.isPresent(getMinimum()) || orderEntryLeg.getQuantity().isGreaterThan(getMinimum()),
                orderEntryLeg.quantityProperty(),
                this.minimumProperty()
        );

        // Mirrors decrementEnabled: true when there is no maximum or the quantity is strictly
        // below it.
        this.incrementEnabled = BouleUtil.calculatedBoolean(
                this,
                Property.incrementEnabled,
                () -> !Quantity.isPresent(getMaximum()) || orderEntryLeg.getQuantity().isLessThan(getMaximum()),
                orderEntryLeg.quantityProperty(),
                this.maximumProperty()
        );

        // Formatting depends on position type and security as well as quantity, so all three are
        // listed as triggers.
        this.text = BouleUtil.calculated(
                this,
                Property.text,
                () -> DataFormatUtil.quantity(orderEntryLeg.getQuantity(), orderEntryLeg.getPositionType(), orderEntryLeg.getSecurity()),
                orderEntryLeg.positionTypeProperty(),
                orderEntryLeg.quantityProperty(),
                orderEntryLeg.securityProperty()
        );
    }

    /**
     * The maximum is checked first, and bounds are inclusive. With max 10, an input of 12 becomes
     * 10; with min 1, an input of 0 becomes 1; an input of 10 is kept.
     */
    public void updateQuantity(final Quantity rawQuantity){
        final Quantity max = getMaximum();
        if(Quantity.isPresent(max) && rawQuantity.isGreaterThan(max)){
            orderEntryLeg.setQuantity(max);
        }else{
            final Quantity min = getMinimum();
            if(Quantity.isPresent(min) && rawQuantity.isLessThan(min)){
                orderEntryLeg.setQuantity(min);
            }else {
                orderEntryLeg.setQuantity(rawQuantity);
            }
        }
    }

    public BouleProperty<Quantity> maximumProperty() {
        return maximum;
    }

    public Quantity getMaximum() {
        return maximum.get();
    }

    /**
     * Changing a bound refreshes the enabled flags but does not re-clamp the leg's current
     * quantity.
     */
    public void setMaximum(Quantity maximumQuantity) {
        this.maximum.set(maximumQuantity);
    }

    public BouleProperty<Quantity> minimumProperty() {
        return minimum;
    }

    public Quantity getMinimum() {
        return minimum.get();
    }

    public void setMinimum(Quantity minimumQuantity) {
        this.minimum.set(minimumQuantity);
    }

    @JsMethod
    public BouleBooleanReadOnlyProperty decrementEnabledProperty(){
        return decrementEnabled;
    }
    public boolean isDecrementEnabled(){
        return decrementEnabled.getValue();
    }
    @JsMethod
    public BouleBooleanReadOnlyProperty incrementEnabledProperty(){
        return incrementEnabled;
    }
    public boolean isIncrementEnabled(){
        return incrementEnabled.getValue();
    }

    @JsMethod
    public ReadOnlyProperty<String> textProperty(){
        return text;
    }

    public String getText(){
        return text.get();
    }

    @JsMethod
    public void decrement() {
        // Reuses the derived flag, so pressing down at the minimum is a no-op.
        if(!isDecrementEnabled()){
            return;
        }
        // The step size and how the new quantity is applied are left to QuantityMutationUtil,
        // given this leg and its helper.
        QuantityMutationUtil.adjustSingle(
                null,
                orderEntryLeg,
                NumericDirection.DOWN,
                orderEntryLegHelper);
    }

    @JsMethod
    public void increment() {
        if(!isIncrementEnabled()){
            return;
        }
        QuantityMutationUtil.adjustSingle(
                null,
                orderEntryLeg,
                NumericDirection.UP,
                orderEntryLegHelper);
    }

    /**
     * Absent input leaves the quantity unchanged. Otherwise the text is parsed with the leg's
     * security and goes through the same clamping as updateQuantity.
     */
    @JsMethod
    public void updateFromInput(final String inputString) {
        if (!StringUtil.isPresent(inputString)) {
            return;
        }
        final Quantity rawQuantity = FractionalQuantityUtil.parse(orderEntryLeg.getSecurity(), inputString);
        updateQuantity(rawQuantity);
    }
}
