/*
 * Holds the editable state of a single-leg bond order: an action, a security, and the bond
 * positions in the current account that match that security. It keeps a quantity step helper's
 * limits in step with these values. The action and security properties are bound to one
 * OrderEntryLeg inside a private OrderEntry, so edits on either side meet. Listeners on the
 * action, the security, the current account and the manager's bond entries refilter the positions
 * where needed, then reset the helper's minimum and maximum from the filtered list. Registered
 * tear-downs undo the bindings and listeners.
 */
package tasty.ui.orderentry.bond;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.util.BouleUtil;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.Quantity;
import tasty.ui.account.UnifiedAccountsManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager;
import tasty.ui.util.OrderEntryLegQuantityStepHelper;
import tasty.ui.util.OrderEntryLegQuantityStepHelperFactory;

public class BondTradingState extends BouleObject {

    /**
     * Serves both as the lowest quantity allowed when buying and as the quantity restored by
     * clear.
     */
    private static final Quantity MINIMUM_BUY_QUANTITY = Quantity.from(10L);

    public enum Property implements Key {
        action,
        security,
        positionEntries,
    }

    private final BouleProperty<Action> action = new BouleProperty<>(this, Property.action);
    private final BouleProperty<Security> security = new BouleProperty<>(this, Property.security);
    /**
     * Starts as an empty list and is replaced only through setPositionEntries, so outside code
     * sees it read-only.
     */
    private final BouleReadOnlyWrapperProperty<List<PositionEntry>> positionEntries =
            new BouleReadOnlyWrapperProperty<>(this, Property.positionEntries, Collections.emptyList());

    /**
     * Owns the single leg added in the constructor; no getter here exposes it.
     */
    private final OrderEntry orderEntry = new OrderEntry();
    private final OrderEntryLeg orderEntryLeg = new OrderEntryLeg();
    /**
     * Created once for orderEntryLeg, so its limits and quantity updates act on that leg.
     */
    private final OrderEntryLegQuantityStepHelper quantityStepHelper;
    private final OrderEntryLegQuantityStepHelperFactory quantityStepHelperFactory;
    private final UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager;
    private final UnifiedAccountsManager unifiedAccountsManager;

    @Inject
    public BondTradingState(
            OrderEntryLegQuantityStepHelperFactory quantityStepHelperFactory,
            UnderlyingPositionEntriesMapManager underlyingPositionEntriesMapManager,
            UnifiedAccountsManager unifiedAccountsManager) {
        this.quantityStepHelperFactory = quantityStepHelperFactory;
        this.underlyingPositionEntriesMapManager = underlyingPositionEntriesMapManager;
        this.unifiedAccountsManager = unifiedAccountsManager;
        // Attaches the one leg to the order entry, making this a single-leg order.
        orderEntry.getLegs().add(this.orderEntryLeg);

        this.quantityStepHelper = quantityStepHelperFactory.create(this.orderEntryLeg);

        // Copies the leg's current action and security into this state before binding, so both
        // sides hold the leg's values when the binding is made.
        setAction(this.orderEntryLeg.getAction());
        setSecurity(this.orderEntryLeg.getSecurity());

        action.bindBothWays(this.orderEntryLeg.actionProperty());
        security.bindBothWays(this.orderEntryLeg.securityProperty());

        // Gathers the two unbind calls and every listener registration into one tear-down; the
        // unbinds are wrapped in lambdas, while the values returned by the listener registrations
        // are passed in directly.
        registerForTearDown(BouleUtil.multiTearDown(
                () -> action.unbind(),
                () -> security.unbind(),
                action.addSimpleListener(newAction -> updateQuantityStepHelper(newAction, getSecurity())),
                security.addSimpleListener(newSecurity -> {
                    // A new security changes which positions match, so the list is refiltered
                    // first; the helper update that follows sums that list for sells.
                    Account account = unifiedAccountsManager.getCurrentAccount();
                    List<PositionEntry> entries = underlyingPositionEntriesMapManager.getBondEntries();
                    updatePositionEntries(account, newSecurity, entries);
                    updateQuantityStepHelper(getAction(), newSecurity);
                }),
                unifiedAccountsManager.currentAccountProperty()
                        .addSimpleListener(newAccount -> {
                            // A new account changes which positions match just as a new security
                            // does, and the same refilter-then-update order applies.
                            List<PositionEntry> entries = underlyingPositionEntriesMapManager.getBondEntries();
                            updatePositionEntries(newAccount, getSecurity(), entries);
                            updateQuantityStepHelper(getAction(), getSecurity());
                        }),
                underlyingPositionEntriesMapManager.getBondEntries()
                        .addSimpleArrayListener(newEntries -> {
                            // Fires when the manager's bond entries change; the new entries are
                            // filtered against the current account and security.
                            Account account = unifiedAccountsManager.getCurrentAccount();
                            updatePositionEntries(account, getSecurity(), newEntries);
                            updateQuantityStepHelper(getAction(), getSecurity());
                        })
        ));

        // Runs after the listeners are registered, so any change it makes reaches them.
        clear();
    }

    /**
     * Keeps only entries whose account and security both equal the given ones. For example, with
     * entries for accounts A and B on securities X and Y, account A and security X keep only the
     * A/X entries. With a null security, the equals contract makes every entry fail the second
     * filter, so the list becomes empty.
     */
    private void updatePositionEntries(Account account, Security security, List<PositionEntry> entries) {
        List<PositionEntry> newEntries = entries.stream()
                .filter(e -> e.getAccount().equals(account))
                .filter(e -> e.getSecurity().equals(security))
                .collect(Collectors.toList());
        setPositionEntries(newEntries);
    }

    /**
     * Buying (a LONG position type) has a floor of MINIMUM_BUY_QUANTITY and no cap. Any other
     * action has no floor and a cap equal to the summed matching positions; for example, positions
     * of 25 and 15 give a maximum of 40.
     */
    private void updateQuantityStepHelper(Action action, Security security) {
        if (PositionType.LONG == action.getPositionType())  {
            quantityStepHelper.setMaximum(null);
            quantityStepHelper.setMinimum(MINIMUM_BUY_QUANTITY);
        } else {
            // Selling is capped at the total quantity held in the matching positions
            quantityStepHelper.setMinimum(null);
            Quantity newMaximum = Quantity.ZERO;
            for (PositionEntry entry : getPositionEntries()) {
                newMaximum = newMaximum.add(entry.getQuantity());
            }
            // When the sum is not present by Quantity.isPresent, the cap is cleared to null rather
            // than set.
            quantityStepHelper.setMaximum(Quantity.isPresent(newMaximum) ? newMaximum : null);
        }
        // Hands the leg's current quantity to the helper once the new limits are set, so the
        // update sees them.
        quantityStepHelper.updateQuantity(orderEntryLeg.getQuantity());
    }

    @JsMethod
    public BouleProperty<Security> securityProperty() {
        return security;
    }

    public Security getSecurity() {
        return security.get();
    }

    public void setSecurity(Security security) {
        this.security.set(security);
    }

    @JsMethod
    public BouleProperty<Action> actionProperty() {
        return action;
    }

    public Action getAction() {
        return action.get();
    }

    public void setAction(Action action) {
        this.action.set(action);
    }

    @JsProperty
    public OrderEntryLegQuantityStepHelper getQuantityStepHelper() {
        return quantityStepHelper;
    }

    /**
     * Exposes the filtered positions read-only; only this class's listeners replace the list.
     */
    @JsMethod
    public ReadOnlyProperty<List<PositionEntry>> positionEntriesProperty() {
        return this.positionEntries.getReadOnlyProperty();
    }

    public List<PositionEntry> getPositionEntries() {
        return positionEntries.get();
    }

    private void setPositionEntries(List<PositionEntry> positionEntries) {
        this.positionEntries.set(positionEntries);
    }

    /**
     * Resets to a buy with no security and a quantity of 10. If a security was set, the security
     * listener then empties the position list, because a null security matches no entry.
     */
    @JsMethod
    public void clear() {
        setSecurity(null);
        setAction(Action.BUY_TO_OPEN);
        quantityStepHelper.updateQuantity(MINIMUM_BUY_QUANTITY);
    }
}
