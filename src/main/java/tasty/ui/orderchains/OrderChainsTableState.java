/*
 * Holds the order-chain table's filters as keyed properties on a BouleObject, with each getter and
 * setter delegating to one property field. The Property enum gives each field its key. The
 * xxxProperty accessors hand out the property objects themselves rather than their values.
 * Defaults start from the widest view: one month back and all four include flags true.
 */
package tasty.ui.orderchains;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.trade.model.Security;

import javax.inject.Inject;

/**
 * The filters of the order-chains table: the underlying, how many days back, and which chains to
 * include (winners, losers, open, closed; all by default).
 */
public class OrderChainsTableState extends BouleObject {

    /**
     * One key per property field; each field passes its constant, together with this object, when
     * it is built, so renaming a constant changes the key that property is registered under.
     */
    public enum Property implements Key {
        selectedSecurity, daysBack, includeWinners, includeLosers, includeOpen, includeClosed
    }

    /**
     * Built with no default value, unlike the fields below; getSelectedSecurity returns whatever
     * the property holds.
     */
    private final BouleProperty<Security> selectedSecurity = new BouleProperty<>(this, Property.selectedSecurity);
    private final BouleProperty<OrderChainsDaysBack> daysBack = new BouleProperty<>(this, Property.daysBack, OrderChainsDaysBack.ONE_MONTH);
    /**
     * The four include flags all start true, so a fresh state filters nothing out by outcome or
     * status.
     */
    private final BouleBooleanProperty includeWinners = new BouleBooleanProperty(this, Property.includeWinners, true);
    private final BouleBooleanProperty includeLosers = new BouleBooleanProperty(this, Property.includeLosers, true);
    private final BouleBooleanProperty includeOpen = new BouleBooleanProperty(this, Property.includeOpen, true);
    private final BouleBooleanProperty includeClosed = new BouleBooleanProperty(this, Property.includeClosed, true);

    /**
     * Injected with no arguments; all state comes from the field initializers.
     */
    @Inject
    public OrderChainsTableState() {
    }

    /** Null shows the chains of every underlying. */
    public Security getSelectedSecurity() {
        return selectedSecurity.get();
    }

    public BouleProperty<Security> selectedSecurityProperty() {
        return selectedSecurity;
    }

    public void setSelectedSecurity(Security selectedSecurity) {
        this.selectedSecurity.set(selectedSecurity);
    }

    public OrderChainsDaysBack getDaysBack() {
        return daysBack.get();
    }

    public BouleProperty<OrderChainsDaysBack> daysBackProperty() {
        return daysBack;
    }

    public void setDaysBack(OrderChainsDaysBack daysBack) {
        this.daysBack.set(daysBack);
    }

    /**
     * Reads through getValue on the boolean property, as the other three flags do, while the
     * object properties use get.
     */
    public boolean includeWinners() {
        return includeWinners.getValue();
    }

    public BouleBooleanProperty includeWinnersProperty() {
        return includeWinners;
    }

    public void setIncludeWinners(boolean includeWinners) {
        this.includeWinners.setValue(includeWinners);
    }

    public boolean includeLosers() {
        return includeLosers.getValue();
    }

    public BouleBooleanProperty includeLosersProperty() {
        return includeLosers;
    }

    public void setIncludeLosers(boolean includeLosers) {
        this.includeLosers.setValue(includeLosers);
    }

    public boolean includeOpen() {
        return includeOpen.getValue();
    }

    public BouleBooleanProperty includeOpenProperty() {
        return includeOpen;
    }

    public void setIncludeOpen(boolean includeOpen) {
        this.includeOpen.setValue(includeOpen);
    }

    public boolean includeClosed() {
        return includeClosed.getValue();
    }

    public BouleBooleanProperty includeClosedProperty() {
        return includeClosed;
    }

    public void setIncludeClosed(boolean includeClosed) {
        this.includeClosed.setValue(includeClosed);
    }
}
