/*
 * Gathers multi-account state for views. It mirrors the session's current account and
 * crypto-enabled accounts into its own properties. It also follows the selected underlying
 * security to expose that security's position entries, valid position entries, order statuses and
 * the legs of the filtered order statuses. A change of the selected security and a change of the
 * selected accounts both lead to updateProperties, which swaps these collections together. It also
 * keeps the brokerage alert manager's targets in step with the session's accounts: the old
 * accounts' position and order-status objects are removed before the account list changes, and the
 * new ones are added after. Call start to load the initial selection, and tearDown to detach the
 * session observers.
 */
package tasty.ui.account;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.Observer;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.TearDownable;
import com.dough.boule.WeakObserver;
import com.dough.boule.util.BouleUtil;
import com.dough.net.AppSession;
import com.dough.trade.model.Account;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.OrderStatuses;
import com.dough.trade.model.Position;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.model.TradeSession;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.SelectedAccountsEvent;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.ui.manager.SelectedSecurityManager;
import com.dough.ui.model.FlattenedOrderStatusLegsAdapter;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.util.CollectionUtil;
import tasty.runloop.RunLoop;
import tasty.ui.orderstatus.UnderlyingOrderStatusesManager;
import tasty.ui.position.UnderlyingPositionEntriesMapManager;

/**
 * A logical layer for accounts.
 * Any state necessary for multi-account knowledge should be routed through this class, and views
 * should bind to this class. All changes to properties will use this class as the event source,
 * not {@link TradeSession}.
 *
 */
@Reusable
public class UnifiedAccountsManager extends BouleObject implements TearDownable {
	private final SelectedAccountsManager selectedAccountsManager;

	private final UnderlyingPositionEntriesMapManager positionEntriesMapManager;
	private final UnderlyingOrderStatusesManager orderStatusesManager;
	private final BrokerageAlertManager brokerageAlertManager;

	/**
	 * Filters the statuses of the selected underlying; its output feeds
	 * workingOrderStatusLegsAdapter, so the legs list follows every setSource call in
	 * updateProperties.
	 */
	private final UnifiedOrderStatusStateFilter workingOrderStatuses;

	private final FlattenedOrderStatusLegsAdapter workingOrderStatusLegsAdapter;
	private final BouleArray<OrderStatusLeg> workingOrderStatusLegs;

	/**
	 * The plain lambdas are held in fields next to their WeakObserver wrappers, so a strong
	 * reference to each wrapped observer lives as long as this manager.
	 */
	private final Observer<ChangeEvent> removeTargetsFromAlertManager;
	private final WeakObserver<ChangeEvent> weakRemoveTargetsFromAlertManager;
	private final Observer<ChangeEvent> addTargetsToAlertManager;
	private final WeakObserver<ChangeEvent> weakAddTargetsToAlertManager;

	/**
	 * Kept in a field so that the WeakObserver registered with the security manager wraps an
	 * observer that this object still references.
	 */
	private final Observer<ChangeEvent> selectedSecurityChanged;
	private final Observer<SelectedAccountsEvent> selectedAccountsEventObserver;

	private final SelectedSecurityManager selectedSecurityManager;
	private final AppSession appSession;
	private final AppTwSession appTwSession;

	private final Observer<ChangeEvent> currentAccountBinding;
	/**
	 * Created once and refilled through setAll, so views bound to this array keep the same
	 * instance when the crypto account list changes.
	 */
	private final BouleArray<Account> cryptoEnabledAccounts;
	private final Observer<ChangeEvent> cryptoAccountsBinding;


	private final BouleProperty<Account> currentCryptoAccount = new BouleProperty<>(this, Property.currentCryptoAccount);
	private final BouleReadOnlyWrapperProperty<Account> currentAccount = new BouleReadOnlyWrapperProperty<>(this, Property.currentAccount);

	/**
	 * positionEntries and orderStatuses are plain fields whose change events are fired by hand in
	 * their setters, unlike the wrapper properties.
	 */
	private BouleArray<PositionEntry> positionEntries;
	private final BouleReadOnlyWrapperProperty<BouleArray<PositionEntry>> validPositionEntries = new BouleReadOnlyWrapperProperty<>(this, Property.validPositionEntries);
	private BouleArray<OrderStatus> orderStatuses;

	@Inject
	public UnifiedAccountsManager(final SelectedAccountsManager selectedAccountsManager,
	                              final SelectedSecurityManager selectedSecurityManager,
	                              final UnderlyingPositionEntriesMapManager positionEntriesMapManager,
	                              final UnderlyingOrderStatusesManager orderStatusesManager,
	                              final BrokerageAlertManager brokerageAlertManager,
	                              final AppSession appSession,
	                              final AppTwSession appTwSession,
	                              final RunLoop runLoop) {
		// Must exist before cryptoAccountsBinding is created below, because that binding's
		// callback writes into it.
		this.cryptoEnabledAccounts = new ArrayProxy<>();

		this.selectedAccountsManager = selectedAccountsManager;
		this.positionEntriesMapManager = positionEntriesMapManager;
		this.orderStatusesManager = orderStatusesManager;
		this.brokerageAlertManager = brokerageAlertManager;

		this.selectedSecurityManager = selectedSecurityManager;
		// Uses the event's new value directly as the security whose entries and statuses are
		// loaded.
		this.selectedSecurityChanged = event -> updateProperties((Security) event.getNewValue());

		this.selectedSecurityManager.addObserver(SelectedSecurityManager.Property.selectedSecurity,
				new WeakObserver<>(selectedSecurityChanged));

		this.selectedAccountsEventObserver = event -> updateProperties(selectedSecurityManager.getSelectedUnderlyingSecurity());
		this.selectedAccountsManager.addObserver(new WeakObserver<>(selectedAccountsEventObserver));

		this.appSession = appSession;
		this.appTwSession = appTwSession;

		this.workingOrderStatuses = new UnifiedOrderStatusStateFilter(runLoop);
		this.workingOrderStatusLegsAdapter = new FlattenedOrderStatusLegsAdapter();
		// The adapter's source is set only once, to the filter's output; later selections change
		// the filter's source, not the adapter's.
		workingOrderStatusLegsAdapter.setSource(workingOrderStatuses.getFilteredOrderStatuses());
		workingOrderStatusLegs = workingOrderStatusLegsAdapter.getOrderStatusLegs();

		// These formatters cover the Position and OrderStatuses objects that
		// addTargetsToAlertManager registers for each account.
		brokerageAlertManager.addFormatter(Position.class, BrokerageAlertManager::positionsErrorFormatter);
		brokerageAlertManager.addFormatter(OrderStatuses.class, BrokerageAlertManager::orderStatusesFormatter);

		this.removeTargetsFromAlertManager = event -> removeTargetsFromAlertManager(event);
		this.weakRemoveTargetsFromAlertManager = new WeakObserver<>(removeTargetsFromAlertManager);

		this.addTargetsToAlertManager = event -> addTargetsToAlertManager(event);
		this.weakAddTargetsToAlertManager = new WeakObserver<>(addTargetsToAlertManager);

		// The before-observer runs while the old account list is still readable, so its targets
		// can be removed; the after-observer then adds targets for the new list.
		appTwSession.addBeforeObserver(TradeSession.Property.accounts, weakRemoveTargetsFromAlertManager);
		appTwSession.addObserver(TradeSession.Property.accounts, weakAddTargetsToAlertManager);
		// The observers above react to changes, so the accounts already in the session are
		// registered here.
		addTargetsToAlertManager(null);

		currentAccountBinding = BouleUtil.bind(
				appTwSession,
				TradeSession.Property.currentAccount,
				TradeSession::getCurrentAccount,
				this::setCurrentAccount
		);

		cryptoAccountsBinding = BouleUtil.bind(
				appTwSession,
				AppTwSession.Property.cryptoEnabledAccounts,
				AppTwSession::getCryptoEnabledAccounts,
				cryptoAccounts -> {
					cryptoEnabledAccounts.setAll(cryptoAccounts);
					// Every change of the crypto list resets the current crypto account to the
					// list's first element, replacing any value set through
					// setCurrentCryptoAccount.
					setCurrentCryptoAccount(CollectionUtil.getFirst(cryptoAccounts));
				}
		);

		// Valid entries are recomputed against whichever security is selected at the time; the
		// registration is released by super.tearDown().
		registerForTearDown(positionEntriesMapManager.addNewValidEntriesObserver(
				selectedSecurityManager::getSelectedSecurity,
				this::setValidPositionEntries
		));
	}

	public void start() {
		// Until this call or the first selection event, all security-dependent properties stay
		// unset.
		updateProperties(selectedSecurityManager.getSelectedUnderlyingSecurity());
	}

	private void removeTargetsFromAlertManager(final ChangeEvent event) {
		// With no session accounts there is nothing to register or unregister.
		if (appTwSession == null || appTwSession.getAccounts() == null) {
			return;
		}

		for (Account account : appTwSession.getAccounts()) {
			brokerageAlertManager.removeTarget(account.getPosition());
			brokerageAlertManager.removeTarget(account.getOrderStatuses());
		}
	}

	private void addTargetsToAlertManager(final ChangeEvent event) {
		if (appTwSession == null || appTwSession.getAccounts() == null) {
			return;
		}

		for (Account account : appTwSession.getAccounts()) {
			brokerageAlertManager.addTarget(account.getPosition());
			brokerageAlertManager.addTarget(account.getOrderStatuses());
		}
	}

	protected void updateProperties(final Security underlyingSecurity) {
		// With no underlying selected, all four outputs are cleared, so views show no data from a
		// previous underlying.
		if (underlyingSecurity == null) {
			setPositionEntries(null);
			setOrderStatuses(null);
			setValidPositionEntries(null);
			workingOrderStatuses.setSource(null);
			return;
		}

		BouleArray<PositionEntry> nextPositionEntries =
				positionEntriesMapManager.get(underlyingSecurity);
		setPositionEntries(nextPositionEntries);

		BouleArray<PositionEntry> nextValidPositionEntries =
				positionEntriesMapManager.getValidEntries(underlyingSecurity);
		setValidPositionEntries(nextValidPositionEntries);

		// The same list goes to the property and to the filter, so orderStatuses and the working
		// legs describe the same statuses.
		final ArrayProxy<OrderStatus> nextOrderStatuses = orderStatusesManager.get(underlyingSecurity);
		setOrderStatuses(nextOrderStatuses);
		this.workingOrderStatuses.setSource(nextOrderStatuses);
	}

	public UnifiedOrderStatusStateFilter getWorkingOrderStatuses() {
		return workingOrderStatuses;
	}

	public BouleArray<OrderStatusLeg> getWorkingOrderStatusLegs() {
		return workingOrderStatusLegs;
	}

	public boolean isSingleAccount() {
		// A session with zero accounts also counts as single.
		return appTwSession.getAccounts().size() < 2;
	}

	public BrokerageAlertManager getBrokerageAlertManager() {
		return brokerageAlertManager;
	}

	@JsProperty
	public BouleArray<Account> getIncludedAccounts() {
		return selectedAccountsManager.getIncludedAccounts();
	}

	public BouleColor getAccountBouleColor(final Account account) {
		if (account == null) {
			return BouleColor.TRANSPARENT;
		}
		// The color follows the account's position in the session's full account list, not in the
		// included accounts, so it stays the same when the selection changes.
		return SequencedAccountShapeUtil.mapAccountToColor(account, appTwSession.getAccounts());
	}

	public String getColorName(final Account account) {
		// A null account gives the name of TRANSPARENT.
		return getAccountBouleColor(account).getName();
	}

	@JsProperty
	public BouleArray<Account> getCryptoEnabledAccounts() {
		return cryptoEnabledAccounts;
	}

	/**
	 * Each removal must pass the instance that was added, which is why the bindings and weak
	 * wrappers are kept in fields. super.tearDown() releases the valid-entries observer registered
	 * for tear-down.
	 */
	@Override
	public void tearDown() {
		super.tearDown();
		appTwSession.removeObserver(TradeSession.Property.currentAccount, currentAccountBinding);
		appTwSession.removeObserver(AppTwSession.Property.cryptoEnabledAccounts, cryptoAccountsBinding);

		appTwSession.removeBeforeObserver(TradeSession.Property.accounts, weakRemoveTargetsFromAlertManager);
		appTwSession.removeObserver(TradeSession.Property.accounts, weakAddTargetsToAlertManager);
	}

	@JsProperty
	public Account getCurrentAccount() {
		return currentAccount.get();
	}

	@JsMethod
	public BouleReadOnlyProperty<Account> currentAccountProperty() {
		return currentAccount.getReadOnlyProperty();
	}

	private void setCurrentAccount(Account currentAccount) {
		this.currentAccount.set(currentAccount);
	}

// POSITION MANAGER STUFF

	/**
	 * Use {@link #getValidPositionEntries()} instead.
	 */
	@Deprecated
	public BouleArray<PositionEntry> getValidPositionEntriesForUnderlying(final Security underlyingSecurity) {
		// Looks up the given security directly and is not tied to the current selection.
		return positionEntriesMapManager.getValidEntries(underlyingSecurity);
	}

	public BouleArray<PositionEntry> getPositionEntries() {
		return positionEntries;
	}

	private void setPositionEntries(BouleArray<PositionEntry> positionEntries) {
		// willTrigger runs before the assignment so the event captures the old value; trigger runs
		// after it so observers read the new value through the getter.
		ChangeEvent event = willTrigger(Property.positionEntries, this.positionEntries, positionEntries);
		this.positionEntries = positionEntries;
		trigger(event);
	}

	public BouleArray<PositionEntry> getValidPositionEntries() {
		return validPositionEntries.get();
	}

	public ReadOnlyProperty<BouleArray<PositionEntry>> validPositionEntriesProperty() {
		return validPositionEntries.getReadOnlyProperty();
	}

	private void setValidPositionEntries(BouleArray<PositionEntry> validPositionEntries) {
		this.validPositionEntries.set(validPositionEntries);
	}


// ORDER STATUS MANAGER STUFF

	public BouleArray<OrderStatus> getOrderStatuses() {
		return orderStatuses;
	}

	private void setOrderStatuses(BouleArray<OrderStatus> orderStatuses) {
		// Same pattern as setPositionEntries: capture the old value, assign, then fire.
		ChangeEvent event = willTrigger(Property.orderStatuses, this.orderStatuses, orderStatuses);
		this.orderStatuses = orderStatuses;
		trigger(event);
	}


	@JsMethod
	public BouleProperty<Account> currentCryptoAccountProperty() {
		return currentCryptoAccount;
	}

	@JsProperty
	public Account getCurrentCryptoAccount() {
		return currentCryptoAccount.get();
	}

	@JsProperty
	public void setCurrentCryptoAccount(Account currentCryptoAccount) {
		// The crypto binding also writes this property, so the next change of the crypto account
		// list overwrites a value set here.
		this.currentCryptoAccount.set(currentCryptoAccount);
	}

	/**
	 * Keys that identify which property changed in events raised with this manager as their
	 * source.
	 */
	public enum Property implements Key {
		currentAccount,
		positionEntries,
		validPositionEntries,
		orderStatuses,
		currentCryptoAccount
	}
}
