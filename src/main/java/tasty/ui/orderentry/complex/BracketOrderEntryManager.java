/*
 * Builds and manages a bracket order. It has two shapes: a trigger (opening) order with a
 * close-at-profit and a stop-loss closing order, or a one-cancels-other pair of closing orders for
 * an existing filled order or for open positions. Each startBracketOrder overload fills the source
 * entries, the closing entries, the complex order and the source mode. The constructor wires
 * observers so that edits to those entries, percents or input mode run a throttled recalculate.
 * That method asks a calculator chosen by source mode for a BracketResult, and a before-observer
 * writes the result back into the closing orders while paused. Source-mode changes are handled
 * later on the run loop, which rebinds costs and the description. The confirmation flow runs
 * beginConfirmation (pause and preflight), then cancelConfirmation or sendBracketOrder, and a
 * successful send clears the whole bracket.
 */
package tasty.ui.orderentry.complex;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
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
import com.dough.boule.computed.DerivedProperty;
import com.dough.boule.util.BouleUtil;
import com.dough.net.AppSession;
import com.dough.orderEntry.model.OrderEntryPricing;
import com.dough.orderEntry.model.PreflightResult;
import com.dough.orderEntry.util.ComplexOrderUtil;
import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.orderEntry.util.QuantityMutationUtil;
import com.dough.preference.trading.BracketOrderPreferences;
import com.dough.runloop.RunLoopUpdater;
import com.dough.text.OrderStatusFormatter;
import com.dough.trade.BracketResult;
import com.dough.trade.model.Account;
import com.dough.trade.model.Action;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.ComplexOrderEntry;
import com.dough.trade.model.ComplexOrderType;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.FuturesContract;
import com.dough.trade.model.Order;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderStatus;
import com.dough.trade.model.OrderStatusLeg;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.model.TimeInForce;
import com.dough.trade.model.TradeSession;
import com.dough.trade.service.ComplexOrderEntryService;
import com.dough.trade.service.OrderTypesCalculator;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.trade.util.StopLimitOrderHelper;
import com.dough.trade.util.TimeInForceUtil;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.trade.util.pricestep.PriceStepConfig;
import com.dough.trade.util.pricestep.PriceStepConfigUtil;
import com.dough.ui.orderEntry.StructureChangedEvent;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLegHelper;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryMutationHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPreferenceHelper;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;
import com.dough.util.ArrayProxy;
import com.dough.util.ImmutableList;
import com.dough.util.NumberFormatUtil;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.OptionalLong;
import java.util.Set;
import java.util.function.DoubleConsumer;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.common.util.CollectionUtil;
import tasty.common.util.StringUtil;
import tasty.runloop.InitialDelayThrottle;
import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;
import tasty.ui.orderentry.complex.bracket.BracketPriceStepHelper;
import tasty.ui.orderentry.complex.bracket.BracketProfitabilityCalculator;
import tasty.ui.orderentry.complex.bracket.BracketProfitabilityCalculatorFactory;
import tasty.ui.orderentry.complex.bracket.PositionEntryBracketProfitabilityCalculator;
import tasty.ui.util.PercentStepperHelper;

@Reusable
public class BracketOrderEntryManager extends BouleObject {
    /**
     * Built from OrderType.STOP_LIKE and handed unchanged to the UI by getStopOrderTypes as the
     * choices for the stop-loss order type.
     */
    private static final List<OrderType> STOP_ORDER_TYPES = ImmutableList.of(OrderType.STOP_LIKE);
    /**
     * Integer division makes this 33 ms, not 33.3, and it is the delay both InitialDelayThrottle
     * instances wait before running recalculate or updateTimeInForce.
     */
    public static final long UPDATE_INTERVAL = 1_000 / 30; // 30 fps

    private final RunLoop runLoop;
    private final OrderEntryManager orderEntryManager;
    private final OrderEntryPricingState orderEntryPricingState;
    private final ComplexOrderEntryService complexOrderEntryService;
    private final OrderEntryPreferenceHelper orderEntryPreferenceHelper;
    private final TradeSession tradeSession;
    /**
     * Kept as a plain field with hand-fired change events in setValidationMessages. It starts
     * empty, is filled only by validationChecks and is reset to empty by clear.
     */
    private List<String> validationMessages = Collections.emptyList();

    /**
     * Always the first element of sourceEntries (or null when that array is empty), set by the
     * array listener in the constructor. Its change observer moves the quantity observer and
     * resets the default percents.
     */
    private final BouleReadOnlyWrapperProperty<SecurityEntry> sourceEntry = new BouleReadOnlyWrapperProperty<>(this, Property.sourceEntry);
    /**
     * The legs or positions the bracket is built from; setSourceEntries replaces the whole content
     * at once through setAll.
     */
    private final BouleArray<SecurityEntry> sourceEntries = new ArrayProxy<>();
    /**
     * The opening order of an order-entry bracket. It stays null for brackets started from an
     * order status or from positions, which hold only closing orders.
     */
    private final BouleReadOnlyWrapperProperty<OrderEntry> triggerEntry = new BouleReadOnlyWrapperProperty<>(this, Property.triggerEntry);
    /**
     * The listeners on this and on stopLossEntry re-point pricingUpdater and timeInForceUpdater
     * whenever a different closing order is set.
     */
    private final BouleReadOnlyWrapperProperty<OrderEntry> closeAtProfitEntry = new BouleReadOnlyWrapperProperty<>(this, Property.closeAtProfitEntry);
    private final BouleReadOnlyWrapperProperty<OrderEntry> stopLossEntry = new BouleReadOnlyWrapperProperty<>(this, Property.stopLossEntry);
    /**
     * The whole bracket handed to preflight and place. It is a plain field whose change events are
     * fired by hand in setComplexOrderEntry, and it is null after clear, which makes preflight
     * throw.
     */
    private ComplexOrderEntry complexOrderEntry;

    private final BouleProperty<Percent> maxProfitPercent = new BouleProperty<>(this, Property.maxProfitPercent);
    private final BouleProperty<Percent> stopLossPercent = new BouleProperty<>(this, Property.stopLossPercent);
    /**
     * Starts at PRICE. Order-entry starts also set PRICE, while order-status and position starts
     * switch to PERCENT, and recalculate picks the calculator method from it.
     */
    private final BouleProperty<InputMode> inputMode = new BouleProperty<>(this, Property.inputMode, InputMode.PRICE);
    /**
     * Records which start path built the current bracket; null means nothing is open. Every change
     * schedules handleSourceModeChange on the run loop instead of running it inline.
     */
    private final BouleReadOnlyWrapperProperty<BracketOrderSourceMode> sourceMode = new BouleReadOnlyWrapperProperty<>(this, Property.sourceMode);
    /**
     * While true, recalculate returns without computing. Its observer cancels pending
     * recalculation on pause and schedules one on resume.
     */
    private final BouleBooleanProperty paused = new BouleBooleanProperty(this, Property.paused);
    /**
     * The pause state captured by the bracketResult before-observer and restored by the
     * after-observer, so applying a result leaves the pause state as the caller had it.
     */
    private boolean previousPauseState;
    /**
     * Set during beginConfirmation when the shared limit price was already locked, so
     * cancelConfirmation keeps that lock instead of releasing it.
     */
    private boolean wasLimitPriceLocked;
    private final BouleReadOnlyWrapperProperty<BracketResult> bracketResult = new BouleReadOnlyWrapperProperty<>(this, Property.bracketResult);
    /**
     * The same observer instances are used for both registration and removal. Removal therefore
     * matches, because the WeakObserver wrappers are created once per manager and never replaced.
     */
    private final Observer<StructureChangedEvent> structureChangedEventObserver = event -> handleStructureChange(event);
    private final WeakObserver<StructureChangedEvent> weakStructureChangedEventWeakObserver = new WeakObserver<>(structureChangedEventObserver);
    /**
     * Fires when the watched source entry's quantity changes; handleLegQuantityChange resizes both
     * closing orders to match.
     */
    private final Observer<ChangeEvent> legQuantityObserver = event -> handleLegQuantityChange(event);
    private final WeakObserver<ChangeEvent> weakLegQuantityObserver = new WeakObserver<>(legQuantityObserver);
    /**
     * Throttled trigger for recalculate. It listens to inputMode, both percents and sourceEntry
     * from the constructor, and to price and order-type properties of whichever trigger and
     * closing entries are current.
     */
    private final RunLoopUpdater pricingUpdater;
    /**
     * Throttled trigger for updateTimeInForce. It has no fixed keys and is attached only to the
     * time-in-force properties of the current entries by their listeners.
     */
    private final RunLoopUpdater timeInForceUpdater;
    /**
     * Created by runLoop.scheduleOnce and scheduled on every sourceMode change. The handler reads
     * getSourceMode when it runs, so it acts on the mode current at that time.
     */
    private final ScheduleOnce sourceModeChangedScheduler;
    /**
     * True for brackets started from an order status or positions, where there is no trigger
     * order. It is false for order-entry starts.
     */
    private boolean closingOnly = false;
    /**
     * Recomputed from the allowed order types each time stopLossEntry changes. While true, the
     * stop loss is forced to STOP_LIMIT.
     */
    private final BouleBooleanProperty stopOrderTypeSelectorDisabled = new BouleBooleanProperty(this, Property.stopOrderTypeSelectorDisabled, false);
    private final RunLoopUpdater stopOrderTypeSelectorDisabledUpdater;
    /**
     * Caption for where the bracket came from, written by handleSourceModeChange for each source
     * mode and cleared when the mode becomes null.
     */
    private final BouleReadOnlyWrapperProperty<String> startingPointDescription = new BouleReadOnlyWrapperProperty<>(this, Property.startingPointDescription);

    private final BouleBooleanProperty showBracketButton = new BouleBooleanProperty(this, Property.showBracketButton);
    private final StopLimitOrderHelper stopLimitOrderHelper;
    private final OrderEntryLegHelper orderEntryLegHelper;
    private final AppSession appSession;
    private final OrderEntryMutationHelper orderEntryMutationHelper;
    /**
     * Tear-down handle for the trigger's order-type listener. It is replaced every time a new
     * trigger entry is set and torn down when the old one is removed.
     */
    private TearDownable triggerEntryOrderTypeListener;
    /**
     * Handle for the listener that copies the pricing state's total cost into totalCost in
     * ORDER_ENTRY mode. setTotalCost tears it down, so any direct total-cost write ends that
     * mirroring.
     */
    private TearDownable orderEntryPricingListener;
    /**
     * The pending timer that re-enables confirmation after the configured pause; kept so a new
     * confirmation can tear down the earlier timer.
     */
    private TearDownable confirmationPauseTimer;

    /**
     * Each edit made through this helper (typed input, increment or decrement) first sets the
     * shared limit-price lock to true, then delegates to the base helper.
     */
    private final BracketPriceStepHelper triggerOrderLimitPrice = new BracketPriceStepHelper(this, triggerEntry, OrderEntry::limitPriceProperty) {
        @Override
        public void updatePriceFromInput(String input) {
            lockLimitPrice();
            super.updatePriceFromInput(input);
        }

        @Override
        public void increment(boolean largeStep) {
            lockLimitPrice();
            super.increment(largeStep);
        }

        @Override
        public void decrement(boolean largeStep) {
            lockLimitPrice();
            super.decrement(largeStep);
        }

        private void lockLimitPrice() {
            orderEntryPricingState.setLimitPriceLocked(true);
        }
    };
    /**
     * Same trigger entry, but stop-trigger edits do not touch the shared limit-price lock.
     */
    private final BracketPriceStepHelper triggerOrderStopTrigger = new BracketPriceStepHelper(this, triggerEntry, OrderEntry::stopTriggerProperty);

    /**
     * These helpers receive the wrapper property, not an entry, so they follow whichever closing
     * order is current after each start or clear.
     */
    private final BracketPriceStepHelper closeAtProfitOrderLimitPrice = new BracketPriceStepHelper(this, closeAtProfitEntry, OrderEntry::limitPriceProperty);
    private final BracketPriceStepHelper stopLossOrderStopTrigger = new BracketPriceStepHelper(this, stopLossEntry, OrderEntry::stopTriggerProperty);
    private final BracketPriceStepHelper stopLossOrderLimitPrice = new BracketPriceStepHelper(this, stopLossEntry, OrderEntry::limitPriceProperty);

    /**
     * Its input percent and maxProfitPercent mirror each other through the two listeners in the
     * constructor. setDefaultPercents replaces its default with the profit target preference for
     * the source's asset type.
     */
    private final PercentStepperHelper maxProfitPercentStepper = PercentStepperHelper.create(
            BracketOrderPreferences.DEFAULT_UNDERLYING_PROFIT, Percent.ONE, Percent.ZERO, null, NumberFormatUtil::percentWithFraction2);
    /**
     * Mirrors stopLossPercent the same way, and its default comes from the stop-loss preference
     * for the asset type.
     */
    private final PercentStepperHelper stopLossPercentStepper = PercentStepperHelper.create(
            BracketOrderPreferences.DEFAULT_UNDERLYING_LOSS, Percent.ONE, Percent.ZERO, null, NumberFormatUtil::percentWithFraction2);
    /**
     * Starts true; each recalculate sets it true only when a stop-loss entry exists and its order
     * type is STOP_LIMIT.
     */
    private final BouleBooleanProperty stopLimitInputFieldVisible = new BouleBooleanProperty(this, Property.stopLimitInputFieldVisible, true);
    /**
     * The three option lists start empty and are replaced together by updateTimeInForce.
     */
    private final BouleReadOnlyWrapperProperty<List<TimeInForce>> triggerTimeInForceOptions = new BouleReadOnlyWrapperProperty<>(this, Property.triggerTimeInForceOptions, Collections.emptyList());
    private final BouleReadOnlyWrapperProperty<List<TimeInForce>> closeAtProfitTimeInForceOptions = new BouleReadOnlyWrapperProperty<>(this, Property.closeAtProfitTimeInForceOptions, Collections.emptyList());
    private final BouleReadOnlyWrapperProperty<List<TimeInForce>> stopLossTimeInForceOptions = new BouleReadOnlyWrapperProperty<>(this, Property.stopLossTimeInForceOptions, Collections.emptyList());
    /**
     * Per-quantity cost of the source. It is bound to the order entry's limit cost in ORDER_ENTRY
     * mode, and it is set from the fill or position cost otherwise.
     */
    private final BouleReadOnlyWrapperProperty<Cost> tradeCost = new BouleReadOnlyWrapperProperty<>(this, Property.tradeCost);
    private final BouleReadOnlyWrapperProperty<Cost> totalCost = new BouleReadOnlyWrapperProperty<>(this, Property.totalCost);
    /**
     * True only in POSITION_ENTRY mode. The quantity-field and trade-price-note properties further
     * down return this same property.
     */
    private final BouleBooleanProperty sourceModePositionEntry = new BouleBooleanProperty(this, Property.sourceModePositionEntry, false);
    /**
     * Written only when a preflight request completes, and cleared whenever a new result is
     * applied, confirmation is cancelled or a send finishes.
     */
    private final BouleReadOnlyWrapperProperty<PreflightResult> preflightResult = new BouleReadOnlyWrapperProperty<>(this, Property.preflightResult);
    /**
     * Has no initial value. Start methods set EDIT, beginConfirmation sets CONFIRM and clear sets
     * NONE.
     */
    private final BouleReadOnlyWrapperProperty<VisualMode> visualMode = new BouleReadOnlyWrapperProperty<>(this, Property.visualMode);

    private final BouleBooleanProperty confirmDisabledByTime = new BouleBooleanProperty(this, Property.confirmDisabledByTime, false);
    private final BouleReadOnlyWrapperProperty<String> errorMessage = new BouleReadOnlyWrapperProperty<>(this, Property.errorMessage);
    /**
     * Set before place is called and reset when it completes. sendBracketOrder refuses a second
     * send while it is true.
     */
    private final BouleBooleanProperty orderInFlight = new BouleBooleanProperty(this, Property.orderInFlight, false);
    /**
     * Recomputed whenever either source property changes, as their logical OR. For example, a
     * finished pause timer (false) with an order still in flight (true) gives true.
     */
    private final DerivedProperty<Boolean, BracketOrderEntryManager> confirmDisabled = new DerivedProperty<>(this, Property.confirmDisabled, false,
            manager -> manager.isConfirmDisabledByTime() || manager.isOrderInFlight(), Property.confirmDisabledByTime, Property.orderInFlight);
    /**
     * Set directly from the aggregate stats when several positions are the source. It is bound to
     * the single position's live mark when there is exactly one, and it is null in other modes.
     */
    private final BouleReadOnlyWrapperProperty<Cost> positionsMark = new BouleReadOnlyWrapperProperty<>(this, Property.positionsMark, null);
    private final BouleReadOnlyWrapperProperty<Cost> positionsCurrentValue = new BouleReadOnlyWrapperProperty<>(this, Property.positionsCurrentValue, null);
    /**
     * Underlying security of the source, set by handleSourceModeChange from the order status, the
     * first position or the order entry manager.
     */
    private final BouleReadOnlyWrapperProperty<Security> sourceSecurity = new BouleReadOnlyWrapperProperty<>(this, Property.sourceSecurity, null);

    /**
     * Wires every reactive rule of the manager. Listener registration order has no effect on later
     * calls, but the start and clear methods depend on these observers running whenever their
     * properties change.
     */
    @Inject
    public BracketOrderEntryManager(RunLoop runLoop,
                                    OrderEntryManager orderEntryManager,
                                    OrderEntryPricingState orderEntryPricingState,
                                    StructureChangedTracker structureChangedTracker,
                                    ComplexOrderEntryService complexOrderEntryService,
                                    OrderEntryPreferenceHelper orderEntryPreferenceHelper,
                                    TradeSession tradeSession,
                                    OrderTypesCalculator orderTypesCalculator,
                                    StopLimitOrderHelper stopLimitOrderHelper,
                                    OrderEntryLegHelper orderEntryLegHelper,
                                    AppSession appSession,
                                    OrderEntryMutationHelper orderEntryMutationHelper) {
        this.runLoop = runLoop;
        this.orderEntryManager = orderEntryManager;
        this.orderEntryPricingState = orderEntryPricingState;
        this.complexOrderEntryService = complexOrderEntryService;
        this.orderEntryPreferenceHelper = orderEntryPreferenceHelper;
        this.tradeSession = tradeSession;
        this.stopLimitOrderHelper = stopLimitOrderHelper;
        this.orderEntryLegHelper = orderEntryLegHelper;
        this.appSession = appSession;
        this.orderEntryMutationHelper = orderEntryMutationHelper;
        // Routes structure changes of the order being entered to handleStructureChange. A second
        // observer on the same tracker further down drives the bracket button.
        structureChangedTracker.addObserver(weakStructureChangedEventWeakObserver);

        // Runs on the run loop after stopLossEntry changes. A stop loss whose allowed types lack
        // STOP_MARKET, or that has more than one leg, gets the selector disabled and its type
        // forced to STOP_LIMIT; for example, a two-leg spread's STOP_MARKET stop loss becomes
        // STOP_LIMIT.
        stopOrderTypeSelectorDisabledUpdater = RunLoopUpdater.wrap(new ScheduleOnce(runLoop, () -> {
            SecurityEntry sourceEntry = getSourceEntry();
            OrderEntry stopLossEntry = getStopLossEntry();
            // After clear both can be null, and then the selector state is left as it was.
            if (null == stopLossEntry || null == sourceEntry) {
                return;
            }
            Set<OrderType> allowedOrderTypes = orderTypesCalculator.forEntry(sourceEntry, stopLossEntry.getTimeInForce());
            if (allowedOrderTypes.contains(OrderType.STOP_MARKET) && stopLossEntry.isSingleLeg()) {
                setStopOrderTypeSelectorDisabled(false);
            } else {
                setStopOrderTypeSelectorDisabled(true);
                stopLossEntry.setOrderType(OrderType.STOP_LIMIT);
            }
        })).on(this, Property.stopLossEntry);

        // Keeps sourceEntry equal to the first source entry. A null or empty array yields null,
        // which makes recalculate return early.
        sourceEntries.addSimpleArrayListener(entries -> {
            SecurityEntry firstEntry = null == entries || entries.isEmpty() ? null : entries.getFirstObject();
            setSourceEntry(firstEntry);
        });

        // On a new source entry, the quantity observer leaves the old entry before joining the new
        // one, so only one entry is watched. The profit and stop-loss percents are then reset to
        // the asset type's preferences, which in turn schedules a recalculation.
        addObserver(Property.sourceEntry, rawEvent -> {
            ChangeEvent<SecurityEntry> event = (ChangeEvent<SecurityEntry>) rawEvent;
            if (null != event.getOldValue()) {
                removeQuantityObserver(event.getOldValue());
            }
            SecurityEntry sourceEntry = getSourceEntry();
            if (null == sourceEntry) {
                return;
            }
            addQuantityObserver(sourceEntry);
            setDefaultPercents(orderEntryPreferenceHelper, sourceEntry);
        });

        // Every property registered here, or on the current entries later, schedules the same
        // throttled recalculate, so several changes made within one interval lead to one
        // computation after the delay.
        pricingUpdater = new RunLoopUpdater(new InitialDelayThrottle(runLoop, UPDATE_INTERVAL, this::recalculate));
        pricingUpdater.on(this, Property.inputMode, Property.maxProfitPercent, Property.stopLossPercent, Property.sourceEntry);
        // No keys are attached here; the three entry listeners below attach this updater to each
        // current entry's time-in-force property.
        timeInForceUpdater = new RunLoopUpdater(new InitialDelayThrottle(runLoop, UPDATE_INTERVAL, this::updateTimeInForce));

        // if we change to a different entry, we need to update our listeners so our derived updates will work
        closeAtProfitEntry.addListener((oldValue, newValue) -> {
            // The old entry is detached before the new one is attached, so price edits on a
            // replaced order no longer trigger recalculation.
            if (oldValue != null) {
                pricingUpdater.off(oldValue.limitPriceProperty());
                timeInForceUpdater.off(oldValue.timeInForceProperty());
            }
            if (newValue != null) {
                pricingUpdater.on(newValue.limitPriceProperty());
                timeInForceUpdater.on(newValue.timeInForceProperty());
            }
            // Scheduling without any property change makes the options list follow the newly set
            // entry, including a null one.
            timeInForceUpdater.schedule();
        });
        stopLossEntry.addListener((oldValue, newValue) -> {
            // The stop loss also feeds its trigger price and order type into pricing, because both
            // change the result and the stop-limit field visibility.
            if (oldValue != null) {
                pricingUpdater.off(oldValue.limitPriceProperty(), oldValue.stopTriggerProperty(), oldValue.orderTypeProperty());
                timeInForceUpdater.off(oldValue.timeInForceProperty());
            }
            if (newValue != null) {
                pricingUpdater.on(newValue.limitPriceProperty(), newValue.stopTriggerProperty(), newValue.orderTypeProperty());
                timeInForceUpdater.on(newValue.timeInForceProperty());
            }
            // The stop-limit helper always tracks the current stop-loss entry and is given null
            // after clear.
            stopLimitOrderHelper.setOrderEntry(newValue);
            timeInForceUpdater.schedule();
        });
        triggerEntry.addListener((oldValue, newValue) -> {
            if (oldValue != null) {
                // deregister old order type listener
                triggerEntryOrderTypeListener.tearDown();

                // This uses the entry-plus-keys form, and the time-in-force updater also watches
                // goodTilCanceledAt for the trigger only.
                pricingUpdater.off(oldValue, OrderEntry.Property.orderType, OrderEntry.Property.limitPrice, OrderEntry.Property.stopTriggerPrice);
                timeInForceUpdater.off(oldValue, OrderEntry.Property.timeInForce, OrderEntry.Property.goodTilCanceledAt);
            }
            if (newValue != null) {
                // keep the trigger order from switching to a market order
                triggerEntryOrderTypeListener = newValue.orderTypeProperty().addListener((oldOrderType, newOrderType) -> {
                    // A switch to MARKET is reverted at once. The trigger gets its previous type
                    // back, or LIMIT when the previous type was MARKET too; for example,
                    // STOP_LIMIT to MARKET goes back to STOP_LIMIT.
                    if (newOrderType == OrderType.MARKET) {
                        // create a valid orderType
                        OrderType allowedOrderType = oldOrderType != OrderType.MARKET ? oldOrderType : OrderType.LIMIT;
                        newValue.setOrderType(allowedOrderType);
                    }
                });
                pricingUpdater.on(newValue, OrderEntry.Property.orderType, OrderEntry.Property.limitPrice, OrderEntry.Property.stopTriggerPrice);
                timeInForceUpdater.on(newValue, OrderEntry.Property.timeInForce, OrderEntry.Property.goodTilCanceledAt);
            }
            timeInForceUpdater.schedule();
        });

        // Pausing drops any queued recalculation. Resuming schedules a fresh one, so changes made
        // while paused are computed once the pause ends.
        addObserver(Property.paused, rawEvent -> {
            ChangeEvent<Boolean> event = (ChangeEvent<Boolean>) rawEvent;
            boolean paused = event.getNewValue();
            if (paused) {
                pricingUpdater.cancel();
            } else {
                pricingUpdater.schedule();
            }
        });
        // Acts only while the bracket was built from order entry. An emptied order entry clears
        // the bracket, and any other order entry starts a new bracket from it.
        orderEntryManager.addObserver(OrderEntryManager.Property.orderEntry, event -> {
            if (getSourceMode() != BracketOrderSourceMode.ORDER_ENTRY) {
                return;
            }
            OrderEntry orderEntry = orderEntryManager.getOrderEntry();
            if (OrderEntryUtil.isEmpty(orderEntry)) {
                clear(BracketOrderSourceMode.ORDER_ENTRY);
            } else {
                startBracketOrder(orderEntry);
            }
        });

        // The handler runs later on the run loop, after the start or clear call that changed the
        // mode has finished setting entries and costs.
        sourceModeChangedScheduler = runLoop.scheduleOnce(this::handleSourceModeChange);
        sourceMode.addObserver(event -> sourceModeChangedScheduler.schedule());

        // Shows the bracket button only when the current order entry passes canStartBracketOrder
        // and is not an edit of an existing order; with no order entry the button is hidden.
        structureChangedTracker.addObserver(event -> {
            OrderEntry orderEntry = orderEntryManager.getOrderEntry();
            if (null == orderEntry) {
                setShowBracketButton(false);
                return;
            }
            RequestState rs = canStartBracketOrder(orderEntry);
            boolean displayBracketButton = rs.isLoaded() && !orderEntryManager.isEditOrder();
            setShowBracketButton(displayBracketButton);
        });

        // The stepper's input percent and maxProfitPercent write into each other, so stepping in
        // the UI and setting the property from code stay in agreement.
        maxProfitPercentStepper.inputPercentProperty().addSimpleListener(value -> {
            setMaxProfitPercent(value);
        });
        maxProfitPercent.addSimpleListener(maxProfitPercentStepper::setInputPercent);
        stopLossPercentStepper.inputPercentProperty().addSimpleListener(value -> {
            setStopLossPercent(value);
        });
        stopLossPercent.addSimpleListener(stopLossPercentStepper::setInputPercent);
        // Runs before other bracketResult observers. It pauses (unless already paused) so the
        // price writes below do not recompute against themselves, and a null result, as set by
        // clear, leaves the closing orders untouched.
        bracketResult.addBeforeObserver(rawEvent -> {
            ChangeEvent<BracketResult> event = (ChangeEvent<BracketResult>) rawEvent;
            previousPauseState = isPaused();
            if (!isPaused()) {
                // pause while the result is applied to the closing orders
                pause();
            }
            BracketResult bracketResult = event.getNewValue();
            if (null != bracketResult) {
                // The result's profit limit becomes the close-at-profit limit, and its stop
                // trigger and stop limit go onto the stop-loss order.
                getCloseAtProfitEntry().setLimitPrice(bracketResult.profitLimit.getValue());
                OrderEntry stopLossEntry = getStopLossEntry();
                stopLossEntry.setStopTriggerPrice(bracketResult.stopLossTrigger);
                stopLossEntry.setLimitPrice(bracketResult.stopLossLimit);
                // In PERCENT mode a typed profit percent is kept unless the result differs by more
                // than 5.0 points; for example, typed 20 with result 23 keeps 20, but result 26
                // replaces it. In PRICE mode the result's percent always replaces it.
                if (getInputMode() == InputMode.PERCENT) {
                    Percent currentMaxProfit = getMaxProfitPercent();
                    if (null == currentMaxProfit || Math.abs(currentMaxProfit.getPercent() - bracketResult.profitPercent.getPercent()) > 5.0) {
                        setMaxProfitPercent(bracketResult.profitPercent);
                    }
                } else {
                    setMaxProfitPercent(bracketResult.profitPercent);
                }
                setStopLossPercent(bracketResult.stopLossPercent);
            }
        });
        // Runs after the result is applied. It cancels recalculation queued by the price writes,
        // restores the pause state captured before, and drops any earlier preflight because the
        // prices changed.
        bracketResult.addObserver(event -> {
            pricingUpdater.cancel();
            setPaused(previousPauseState);
            setPreflightResult(null);
        });
        // Switching account while confirming reruns preflight against the new account. The start
        // methods set EDIT before changing the account, so they never trigger this.
        tradeSession.currentAccountProperty().addObserver(event -> {
            if (getVisualMode() == VisualMode.CONFIRM) {
                preflight();
            }
        });
    }

    /**
     * Runs after each source-mode change. It first releases the position bindings and resets the
     * marks, then fills the description, security and costs for the mode present when it runs.
     */
    private void handleSourceModeChange() {
        positionsMark.unbind();
        positionsCurrentValue.unbind();
        BracketOrderSourceMode sourceMode = getSourceMode();
        setSourceModePositionEntry(sourceMode == BracketOrderSourceMode.POSITION_ENTRY);
        setPositionsMark(null);
        setPositionsCurrentValue(null);
        // A null mode means the bracket was cleared, so costs and the description are emptied and
        // clear() also resets every entry.
        if (null == sourceMode) {
            setStartingPointDescription(null);
            setTradeCost(null);
            setTotalCost(null);
            clear();
            return;
        }
        switch (sourceMode) {
            case ORDER_STATUS:
                // The first source entry is cast to OrderStatusLeg, so ORDER_STATUS mode needs
                // source entries taken from an order status's entry legs, as
                // startBracketOrder(OrderStatus) sets them.
                OrderStatusLeg leg = (OrderStatusLeg)getSourceEntry();
                OrderStatus orderStatus = leg.getOrderStatus();
                // The caption joins the translated underlying symbol, the word Order and the
                // formatted order number.
                setStartingPointDescription(TwSymbolUtil.INSTANCE.translate(orderStatus.getUnderlyingSecurity()) + " Order " + OrderStatusFormatter.formatOrderNumber(orderStatus));
                setSourceSecurity(orderStatus.getUnderlyingSecurity());
                setTradeCost(orderStatus.getAverageFillCost());
                setTotalCost(orderStatus.getTotalFilledCost());
                break;
            case POSITION_ENTRY:
                // The underlying is read from the first position only, even when several positions
                // are the source.
                final Security underlyingSecurity = getSourceEntry().getSecurity().getUnderlyingSecurity();
                setStartingPointDescription(TwSymbolUtil.INSTANCE.translate(underlyingSecurity) + " Position");
                setSourceSecurity(underlyingSecurity);
                // A single position binds mark and current value live. Several positions use gcd
                // stats computed once here, which do not follow later price moves.
                if (sourceEntries.size() == 1) {
                    PositionEntry positionEntry = (PositionEntry)sourceEntries.get(0);
                    setTradeCost(positionEntry.getCostPerQuantity());
                    setTotalCost(positionEntry.getCost());
                    positionsMark.bind(positionEntry.currentValuePerQuantityProperty());
                    positionsCurrentValue.bind(positionEntry.currentValueProperty());
                } else {
                    final PositionEntryBracketProfitabilityCalculator.GcdStats gcdStats = PositionEntryBracketProfitabilityCalculator.calculateGcdStats(getSourceEntries());
                    setTradeCost(gcdStats.costPerQuantity);
                    setTotalCost(gcdStats.cost);
                    setPositionsMark(gcdStats.currentValuePerQuantity);
                    setPositionsCurrentValue(gcdStats.currentValue);
                }
                break;
            case ORDER_ENTRY:
            default:
                setStartingPointDescription("Order Entry");
                setSourceSecurity(orderEntryManager.getUnderlyingSecurity());
                // The trade cost is bound to the current order entry's limit cost through the
                // nested property, so it follows both price edits and replacement of the order
                // entry. The setTradeCost calls in other modes release this binding.
                tradeCost.bind(BouleUtil.nestedProperty(orderEntryManager.orderEntryProperty(), OrderEntry::limitCostProperty));
                setTotalCost(getTotalCost()); // tears down the listener installed before; the value stays
                // Mirrors each non-null pricing update into totalCost; a null pricing leaves the
                // last total in place.
                orderEntryPricingListener = orderEntryPricingState.orderEntryPricingProperty().addSimpleListener(newValue -> {
                    if (null != newValue) {
                        totalCost.set(newValue.getTotalCost());
                    }
                });
                // Seeds the total from the pricing present now instead of waiting for the next
                // pricing change.
                OrderEntryPricing orderEntryPricing = orderEntryPricingState.getOrderEntryPricing();
                if (orderEntryPricing != null) {
                    totalCost.set(orderEntryPricing.getTotalCost());
                }
                break;
        }
    }

    /**
     * Looks up the profit-target and stop-loss preferences for the source's asset type. It sets
     * each as both the stepper default and the current percent, overwriting any percent typed for
     * the previous source.
     */
    private void setDefaultPercents(OrderEntryPreferenceHelper orderEntryPreferenceHelper, SecurityEntry sourceEntry) {
        AssetType assetType = sourceEntry.getAssetType();
        Percent maxProfit = orderEntryPreferenceHelper.getProfitTargetPercentFor(assetType);
        maxProfitPercentStepper.setDefaultPercent(maxProfit);
        setMaxProfitPercent(maxProfit);
        Percent stopLoss = orderEntryPreferenceHelper.getStopLossPercentFor(assetType);
        stopLossPercentStepper.setDefaultPercent(stopLoss);
        setStopLossPercent(stopLoss);
    }

    /**
     * The trigger's options are computed against itself, and each closing order's options against
     * the trigger, which is null for closing-only brackets. Each entry whose current time in force
     * is no longer allowed is moved to the first allowed option.
     */
    private void updateTimeInForce() {
        OrderEntry triggerEntry = getTriggerEntry();
        setTriggerTimeInForceOptions(TimeInForceUtil.determineTimeInForceOptions(triggerEntry, triggerEntry));
        resetTifToFirstAllowedOptionIfNeeded(getTriggerTimeInForceOptions(), triggerEntry);
        OrderEntry closeAtProfitEntry = getCloseAtProfitEntry();
        setCloseAtProfitTimeInForceOptions(TimeInForceUtil.determineTimeInForceOptions(triggerEntry, closeAtProfitEntry));
        resetTifToFirstAllowedOptionIfNeeded(getCloseAtProfitTimeInForceOptions(), closeAtProfitEntry);
        OrderEntry stopLossEntry = getStopLossEntry();
        setStopLossTimeInForceOptions(TimeInForceUtil.determineTimeInForceOptions(triggerEntry, stopLossEntry));
        resetTifToFirstAllowedOptionIfNeeded(getStopLossTimeInForceOptions(), stopLossEntry);
    }

    /**
     * With no options or no entry nothing changes. Otherwise a time in force missing from the list
     * becomes the first option; for example, options DAY and GTC turn a GTD entry into DAY.
     */
    private void resetTifToFirstAllowedOptionIfNeeded(List<TimeInForce> options, OrderEntry orderEntry) {
        if (options.isEmpty() || orderEntry == null) {
            return;
        }
        if (!options.contains(orderEntry.getTimeInForce())) {
            orderEntry.setTimeInForce(options.get(0));
        }
    }

    /**
     * Only PositionEntry and OrderEntryLeg sources carry a quantity observer; any other
     * SecurityEntry type is not observed.
     */
    private void removeQuantityObserver(SecurityEntry oldSourceEntry) {
        if (oldSourceEntry instanceof PositionEntry) {
            ((PositionEntry) oldSourceEntry).removeObserver(PositionEntry.Property.quantity, weakLegQuantityObserver);
        } else if (oldSourceEntry instanceof OrderEntryLeg) {
            ((OrderEntryLeg) oldSourceEntry).removeObserver(OrderEntryLeg.Property.quantity, weakLegQuantityObserver);
        }
    }

    private void addQuantityObserver(SecurityEntry newSourceEntry) {
        if (newSourceEntry instanceof PositionEntry) {
            ((PositionEntry) newSourceEntry).addObserver(PositionEntry.Property.quantity, weakLegQuantityObserver);
        } else if (newSourceEntry instanceof OrderEntryLeg) {
            ((OrderEntryLeg) newSourceEntry).addObserver(OrderEntryLeg.Property.quantity, weakLegQuantityObserver);
        }
    }

    /**
     * Needs a non-null complex order, which handleStructureChange guarantees before calling it.
     * The list holds at most one message, the reason the trigger order can no longer start a
     * bracket, and it is empty when there is no trigger.
     */
    private void validationChecks() {
        List<String> messages = new ArrayList<>();
        ComplexOrderEntry complexOrderEntry = getComplexOrderEntry();
        OrderEntry triggerOrder = complexOrderEntry.getTriggerOrder();
        if (triggerOrder != null) {
            RequestState canStartBracketOrderRs = canStartBracketOrder(triggerOrder);
            if (canStartBracketOrderRs.isError()) {
                messages.add(canStartBracketOrderRs.getErrorMessage());
            }
        }
        setValidationMessages(messages);
    }

    /**
     * A structure event without an order entry clears the bracket only if it came from order
     * entry, because clear(mode) returns in other modes, though it always cancels queued pricing
     * first.
     */
    private void handleStructureChange(StructureChangedEvent event) {
        if (null == event.getOrderEntry()) {
            clear(BracketOrderSourceMode.ORDER_ENTRY);
            return;
        }
        if (getSourceMode() != BracketOrderSourceMode.ORDER_ENTRY) {
            return;
        }
        // With no bracket built yet, any structure change in ORDER_ENTRY mode starts one from the
        // event's order entry.
        if (null == complexOrderEntry) {
            startBracketOrder(event.getOrderEntry());
            return;
        }
        OrderEntry orderEntry = event.getOrderEntry();
        if (complexOrderEntry.getTriggerOrder() == orderEntry && !shouldStartBracketOrder(complexOrderEntry)) {
            // same trigger order and direction: keep the bracket, refresh validation and pricing
            resume();
            validationChecks();
            pricingUpdater.schedule();
        } else {
            // A different order entry, or a change that needs a rebuild, creates new closing
            // orders, which discards any edits made to the old ones.
            startBracketOrder(orderEntry);
        }
    }

    /**
     * Compares only the first closing order's first-leg action with the trigger's first leg, so it
     * needs at least one closing order and a trigger order with legs.
     */
    static boolean shouldStartBracketOrder(ComplexOrderEntry complexOrderEntry) {
        // the bracket has to be rebuilt when the first closing order's action has the trigger order's position type
        Action closingAction = complexOrderEntry.getOrders().get(0).getFirstLeg().getAction();
        return closingAction.getPositionType() == complexOrderEntry.getTriggerOrder().getFirstLeg().getPositionType();
    }

    /**
     * The event itself is ignored; the current source entry's quantity is applied to the legs of
     * both closing orders.
     */
    private void handleLegQuantityChange(ChangeEvent event) {
        SecurityEntry sourceEntry = getSourceEntry();
        if (null == sourceEntry) {
            return;
        }
        Quantity quantity = sourceEntry.getQuantity();
        QuantityMutationUtil.adjustMultiLegOptionToQuantity(getCloseAtProfitEntry().getLegs(), quantity, orderEntryLegHelper);
        QuantityMutationUtil.adjustMultiLegOptionToQuantity(getStopLossEntry().getLegs(), quantity, orderEntryLegHelper);
    }

    /**
     * Returns without work while paused or when no bracket source is set. Otherwise it takes the
     * calculator for the source mode and runs the percent-based or price-based computation.
     * Setting the result then fires the observers that write prices into the closing orders.
     */
    private void recalculate() {
        final BracketOrderSourceMode sourceMode = getSourceMode();
        if (isPaused() || null == sourceMode || null == getSourceEntry()) {
            return;
        }
        OrderEntry closeAtProfitEntry = getCloseAtProfitEntry();
        OrderEntry stopLossEntry = getStopLossEntry();
        BracketProfitabilityCalculator calculator = BracketProfitabilityCalculatorFactory.get(sourceMode);
        setBracketResult(getInputMode() == InputMode.PERCENT ?
                calculator.calculateByPercent(getSourceEntries(), closeAtProfitEntry, stopLossEntry,  complexOrderEntry, getMaxProfitPercent(), getStopLossPercent()) :
                calculator.calculateWithPrice(getSourceEntries(), closeAtProfitEntry, stopLossEntry, complexOrderEntry, getMaxProfitPercent(), getStopLossPercent()));
        setStopLimitInputFieldVisible(null != stopLossEntry && stopLossEntry.getOrderType() == OrderType.STOP_LIMIT);
    }

    public BracketResult getBracketResult() {
        return bracketResult.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<BracketResult> bracketResultProperty() {
        return bracketResult.getReadOnlyProperty();
    }

    /**
     * Setting a new value runs the before-observer, which writes the prices into the closing
     * entries, then the after-observer, which restores the pause state.
     */
    private void setBracketResult(BracketResult bracketResult) {
        this.bracketResult.set(bracketResult);
    }

    /*
     * The following things should be blocked in bracket order:
     * 1. "bad" orders (empty or closing)
     * 1a) For now, this is duplicating closed orders and future options orders
     * 2. crypto orders
     * 3. CME event contracts
     */
    @JsMethod
    public static RequestState canStartBracketOrder(final Order source) {
        // A null order throws instead of returning an error state. Otherwise the checks run in a
        // fixed order (legs, then order type, then membership in a complex order), and the first
        // failure is returned.
        if (null == source) {
            throw new IllegalArgumentException();
        }
        RequestState entriesCheck = canStartBracketOrder(source.getEntryLegs());
        if (entriesCheck.isError()) {
            return entriesCheck;
        }

        RequestState orderTypeIsSupportedResult = orderTypeIsSupported(source);
        if (orderTypeIsSupportedResult.isError()) {
            return orderTypeIsSupportedResult;
        }

        if (source instanceof OrderStatus) {
            OrderStatus orderStatus = (OrderStatus) source;
            if (orderStatus.isPartOfComplexOrder()) {
                return RequestState.error("Can't start from an existing part of bracket order");
            }
        }

        return RequestState.success();
    }

    /**
     * Checks run in order and the first failing one gives the message; for example, an empty
     * collection always yields "Empty". The CME event and crypto checks look only at the first
     * entry, while the futures-option check looks at every entry.
     */
    public static RequestState canStartBracketOrder(final Collection<? extends SecurityEntry> entries) {
        if (!CollectionUtil.isPresent(entries)) {
            return RequestState.error("Empty");
        }
        final SecurityEntry firstLeg = entries.iterator().next();
        if (FuturesContract.isCmeEventContract(firstLeg.getSecurity())) {
            return RequestState.error("CME event contracts are not supported");
        }
        if (firstLeg.getAssetType().isCrypto()) {
            return RequestState.error("Crypto orders are not supported");
        }
        if (SecurityEntriesUtil.hasClosingEntry(entries)) {
            return RequestState.error("Orders with closing legs are not supported");
        }
        if (SecurityEntriesUtil.containsZeroQuantity(entries)) {
            return RequestState.error("Duplicating closed positions is not supported");
        }
        if (entries.stream().anyMatch(e -> e.getAssetType().isFuturesOption())) {
            return RequestState.error("Futures options are not supported");
        }
        return RequestState.success();
    }

    /**
     * Unlike the static check, this returns false instead of throwing when there is no order
     * entry, and it also refuses while an existing order is being edited.
     */
    public boolean canStartFromOrderEntry() {
        OrderEntry entry = orderEntryManager.getOrderEntry();
        if (null == entry) {
            return false;
        }
        if (orderEntryManager.isEditOrder()) {
            return false;
        }
        return canStartBracketOrder(entry).isLoaded();
    }

    /**
     * A single-leg order may be any limit-like or stop-like type, while a multi-leg order must use
     * a type from LIMIT_ONLY; for example, a single-leg MARKET order fails with the stop-and-limit
     * message.
     */
    static RequestState orderTypeIsSupported(final Order order) {
        OrderType orderType = order.getOrderType();
        if (order.isSingleLeg()) {
            if (!(OrderType.isLimitLike(orderType) || OrderType.isStopLike(orderType))) {
                return RequestState.error("Only stop and limit orders supported");
            }
        } else {
            if (!OrderType.LIMIT_ONLY.contains(orderType)) {
                return RequestState.error("Only limit orders supported for spreads");
            }
        }
        return RequestState.success();
    }

    @JsMethod
    public RequestState startBracketOrderFromOrderEntry() {
        // With no order entry, canStartBracketOrder receives null and throws
        // IllegalArgumentException.
        return startBracketOrder(orderEntryManager.getOrderEntry());
    }

    /**
     * Reopens an existing bracket. The closing orders are assigned by order type through
     * setClosingOrdersFrom. Without a trigger any bracket shown before is cleared whatever its mode,
     * so no earlier trigger stays; there are no source entries, so recalculate returns early.
     */
    public RequestState startBracketOrder(final ComplexOrderEntry complexOrderEntry) {
        if (!ComplexOrderUtil.isBracket(complexOrderEntry)) {
            return RequestState.error("not a bracket");
        }
        // clear(ORDER_ENTRY) empties the bracket only when the current mode is ORDER_ENTRY. In any
        // other mode the old closing entries stay until setClosingOrdersFrom replaces them.
        if (complexOrderEntry.hasTriggerOrder()) {
            clear(BracketOrderSourceMode.ORDER_ENTRY);
            final OrderEntry triggerOrder = complexOrderEntry.getTriggerOrder();
            // At this point the source mode is not ORDER_ENTRY (it was either cleared to null or
            // belongs to another mode), so the orderEntry observer in the constructor returns
            // without restarting the bracket.
            orderEntryManager.setOrderEntry(triggerOrder);
            setTriggerEntry(triggerOrder);
            setSourceEntries(triggerOrder.getLegs());
        } else {
            clear();
            setSourceEntries(Collections.emptyList());
        }
        setVisualMode(VisualMode.EDIT);
        setClosingOnly(false);
        setInputMode(InputMode.PRICE);
        setComplexOrderEntry(complexOrderEntry);
        setSourceMode(BracketOrderSourceMode.ORDER_ENTRY);
        // Closing orders are assigned after the mode is set. Their entry listeners then attach the
        // updaters, and recalculate below runs at once instead of waiting for the throttle.
        setClosingOrdersFrom(complexOrderEntry);
        resume();
        recalculate();
        return RequestState.success();
    }

    public RequestState startBracketOrder(final OrderEntry orderEntry) {
        RequestState errorState = canStartBracketOrder(orderEntry);
        if (errorState.isError()) {
            return errorState;
        }
        // Clearing happens before the limit-cost check. An order entry without limit cost
        // therefore still empties an order-entry bracket and then returns the error.
        clear(BracketOrderSourceMode.ORDER_ENTRY);
        if (orderEntry.getLimitCost() == null) {
            return RequestState.error("Can't start from an order entry without limit cost");
        }
        setVisualMode(VisualMode.EDIT);
        // Pushes the entry to the shared manager only when it is a different object, leaving the
        // manager untouched when the bracket starts from its own order entry.
        if (orderEntryManager.getOrderEntry() != orderEntry) {
            orderEntryManager.setOrderEntry(orderEntry);
        }
        ComplexOrderEntry bracketOrder = new ComplexOrderEntry();
        bracketOrder.setType(ComplexOrderType.OTOCO);
        bracketOrder.setTriggerOrder(orderEntry);
        setTriggerEntry(orderEntry);
        // The close-at-profit order is a clone of the trigger. A single-leg trigger gets LIMIT,
        // and a multi-leg trigger gets NET_DEBIT for a credit opening and NET_CREDIT otherwise.
        OrderEntry closeAtProfitEntry = OrderEntryUtil.clone(orderEntry, true, true);
        closeAtProfitEntry.setOrderType(getClosingOrderType(orderEntry));
        bracketOrder.getOrders().add(closeAtProfitEntry);
        OrderEntry stopLossEntry = OrderEntryUtil.clone(orderEntry, true, true);
        // The stop trigger starts as NaN and is filled from the first bracket result; the stop
        // loss starts as STOP_MARKET, which the selector updater may switch to STOP_LIMIT.
        stopLossEntry.setStopTriggerPrice(Double.NaN);
        stopLossEntry.setOrderType(OrderType.STOP_MARKET);
        bracketOrder.getOrders().add(stopLossEntry);

        setClosingOnly(false);
        setInputMode(InputMode.PRICE);
        setSourceEntries(orderEntry.getLegs());
        setComplexOrderEntry(bracketOrder);
        setCloseAtProfitEntry(closeAtProfitEntry);
        setStopLossEntry(stopLossEntry);
        setSourceMode(BracketOrderSourceMode.ORDER_ENTRY);
        resume();
        recalculate();
        // Returns the success state from the initial check, since every error path returned
        // earlier.
        return errorState;
    }

    /**
     * Builds a closing-only one-cancels-other pair for a filled order with no trigger, in PERCENT
     * mode. The order's account becomes current, and because EDIT is set first, the account
     * observer does not preflight.
     */
    public RequestState startBracketOrder(final OrderStatus orderStatus) {
        RequestState errorState = canStartBracketOrder(orderStatus);
        if (errorState.isError()) {
            return errorState;
        }
        clear(BracketOrderSourceMode.ORDER_STATUS);
        setVisualMode(VisualMode.EDIT);
        tradeSession.setCurrentAccount(orderStatus.getAccount());
        // One timestamp serves as the good-til date of both closing orders, and both take the
        // default order time in force for the first leg's security.
        Date gtd = new Date();
        TimeInForce defaultOrderTimeInForce = orderEntryPreferenceHelper.getDefaultOrderTimeInForce(orderStatus.getFirstLeg().getSecurity());
        OrderEntry closeAtProfitEntry = OrderEntryUtil.createFromOrderStatus(orderStatus, true);
        closeAtProfitEntry.setOrderType(getClosingOrderType(orderStatus));
        closeAtProfitEntry.setTimeInForce(defaultOrderTimeInForce);
        closeAtProfitEntry.setGoodTilCanceledAt(gtd);
        OrderEntry stopLossEntry = OrderEntryUtil.createFromOrderStatus(orderStatus, true);
        stopLossEntry.setOrderType(OrderType.STOP_MARKET);
        stopLossEntry.setTimeInForce(defaultOrderTimeInForce);
        stopLossEntry.setGoodTilCanceledAt(gtd);

        setClosingOnly(true);
        setTriggerEntry(null);
        setInputMode(InputMode.PERCENT);
        setSourceEntries(orderStatus.getEntryLegs());
        setComplexOrderEntry(createOneCancelsOther(closeAtProfitEntry, stopLossEntry));
        setCloseAtProfitEntry(closeAtProfitEntry);
        setStopLossEntry(stopLossEntry);
        setSourceMode(BracketOrderSourceMode.ORDER_STATUS);
        resume();
        recalculate();
        return errorState;
    }

    /**
     * A single position gets a LIMIT close-at-profit and a STOP_MARKET stop loss, with no
     * price-effect override.
     */
    public RequestState startBracketOrder(final PositionEntry positionEntry) {
        OrderEntry closeAtProfitEntry = createClosingOrderEntry(positionEntry, OrderType.LIMIT);
        OrderEntry stopLossEntry = createClosingOrderEntry(positionEntry, OrderType.STOP_MARKET);
        ComplexOrderEntry oco = createOneCancelsOther(closeAtProfitEntry, stopLossEntry);
        return startBracketOrder(Collections.singletonList(positionEntry), oco);
    }

    /**
     * Several positions share one aggregate opening cost effect. The close-at-profit type follows
     * it (credit gives NET_DEBIT, otherwise NET_CREDIT), and both orders get the opposite effect
     * as override.
     */
    public RequestState startBracketOrder(final List<PositionEntry> positionEntries) {
        CostEffect openingCostEffect = openingCostEffectOf(positionEntries);
        OrderEntry closeAtProfitEntry = createClosingOrderEntry(positionEntries, openingCostEffect);
        OrderEntry stopLossEntry = createClosingOrderEntry(positionEntries, openingCostEffect, OrderType.STOP_MARKET);
        ComplexOrderEntry oco = createOneCancelsOther(closeAtProfitEntry, stopLossEntry);
        return startBracketOrder(positionEntries, oco);
    }

    /**
     * A null or empty list throws. The first position's account becomes current, and closing
     * orders are taken from the given complex order by order type.
     */
    public RequestState startBracketOrder(final List<PositionEntry> positionEntries, final ComplexOrderEntry bracketOrder) {
        if (null == positionEntries || positionEntries.isEmpty()) {
            throw new IllegalArgumentException();
        }
        clear(BracketOrderSourceMode.POSITION_ENTRY);
        setVisualMode(VisualMode.EDIT);
        tradeSession.setCurrentAccount(positionEntries.get(0).getAccount());
        setClosingOnly(true);
        setTriggerEntry(null);
        setInputMode(InputMode.PERCENT);
        setSourceEntries(positionEntries);
        setComplexOrderEntry(bracketOrder);
        setClosingOrdersFrom(bracketOrder);
        setSourceMode(BracketOrderSourceMode.POSITION_ENTRY);
        resume();
        recalculate();
        return RequestState.success();
    }

    /**
     * The pair has no trigger order; the first order added is the close-at-profit candidate and
     * the second the stop loss.
     */
    private ComplexOrderEntry createOneCancelsOther(OrderEntry order1, OrderEntry order2) {
        ComplexOrderEntry bracketOrder = new ComplexOrderEntry();
        bracketOrder.setType(ComplexOrderType.OCO);
        bracketOrder.getOrders().add(order1);
        bracketOrder.getOrders().add(order2);
        return bracketOrder;
    }

    private OrderEntry createClosingOrderEntry(final List<PositionEntry> entries, final CostEffect openingCostEffect) {
        return createClosingOrderEntry(entries, openingCostEffect, getClosingOrderType(openingCostEffect));
    }

    private OrderEntry createClosingOrderEntry(final List<PositionEntry> entries, final CostEffect openingCostEffect, final OrderType orderType) {
        final OrderEntry closing = createClosingOrderEntry(entries, orderType);
        // The override is the opposite of the opening effect; for example, positions opened for a
        // credit get a debit closing order.
        closing.setPriceEffectOverride(openingCostEffect.getOpposite());
        return closing;
    }

    /**
     * Needs a non-empty list, since the bracket time in force comes from the first entry's
     * security; the good-til date is the creation time.
     */
    private OrderEntry createClosingOrderEntry(final List<PositionEntry> entries, final OrderType orderType) {
        final OrderEntry closing = OrderEntryUtil.createClosing(entries);
        closing.setGoodTilCanceledAt(new Date());
        closing.setTimeInForce(orderEntryPreferenceHelper.getDefaultBracketOrderTimeInForce(entries.get(0).getSecurity()));
        closing.setOrderType(orderType);
        return closing;
    }

    private OrderEntry createClosingOrderEntry(final PositionEntry entry, final OrderType orderType) {
        return createClosingOrderEntry(Collections.singletonList(entry), orderType);
    }

    /**
     * Every LIMIT_ONLY order becomes the close-at-profit entry and any other order becomes the
     * stop loss. With two orders of the same kind the later one wins and the other slot keeps its
     * previous value.
     */
    private void setClosingOrdersFrom(final ComplexOrderEntry complexOrderEntry) {
        for (OrderEntry order : complexOrderEntry.getOrders()) {
            if (OrderType.LIMIT_ONLY.contains(order.getOrderType())) {
                setCloseAtProfitEntry(order);
            } else {
                setStopLossEntry(order);
            }
        }
    }

    /**
     * Returns Cost.ZERO when there is no bracket or it has no trigger, so closing-only brackets
     * report zero trigger cost.
     */
    public Cost getTriggerLimitCost() {
        ComplexOrderEntry complexOrderEntry = getComplexOrderEntry();
        if (null == complexOrderEntry) {
            return Cost.ZERO;
        }
        OrderEntry triggerOrder = complexOrderEntry.getTriggerOrder();
        if (null == triggerOrder) {
            return Cost.ZERO;
        }
        return OrderEntryUtil.getTotalCost(triggerOrder);
    }

    public boolean isPaused() {
        return paused.getValue();
    }

    public BouleBooleanReadOnlyProperty pausedProperty() {
        return paused.getReadOnlyProperty();
    }

    private void setPaused(boolean paused) {
        this.paused.setValue(paused);
    }

    /**
     * Blank input or text that parseInteger rejects returns false without calling the consumer;
     * for example, "4" passes 4.0 on and returns true.
     */
    private boolean updateQuantity(final String quantityRaw, DoubleConsumer consumer) {
        if (!StringUtil.isPresent(quantityRaw)) {
            return false;
        }
        OptionalLong quantityOpt = NumberFormatUtil.parseInteger(quantityRaw);
        if (!quantityOpt.isPresent()) {
            return false;
        }
        consumer.accept(quantityOpt.getAsLong());
        return true;
    }

    public boolean updateTriggerOrderQuantity(final String quantityRaw) {
        return updateQuantity(quantityRaw, this::updateTriggerOrderQuantity);
    }


    /**
     * The sign is dropped and quantities below 1 are ignored; for example, -2 resizes the
     * trigger's legs to 2. Nothing happens without a trigger entry.
     */
    public void updateTriggerOrderQuantity(final double quantity) {
        OrderEntry triggerEntry = getTriggerEntry();
        if (null == triggerEntry) {
            return;
        }
        double absQuantity = Math.abs(quantity);
        if (absQuantity < 1) {
            return;
        }
        QuantityMutationUtil.adjustMultiLegOptionToQuantity(triggerEntry.getLegs(), Quantity.from(BigDecimal.valueOf(absQuantity)), orderEntryLegHelper);
    }

    public boolean updateCloseOrderQuantity(final String quantityRaw) {
        return updateQuantity(quantityRaw, this::updateCloseOrderQuantity);
    }

    /**
     * The requested size is made positive and capped at the source quantity; for example, a source
     * of 5 turns a request of 8 into 5 and -3 into 3, while 0.5 is ignored. Both closing orders
     * are resized, then recalculate runs at once.
     */
    public void updateCloseOrderQuantity(final double quantity) {
        SecurityEntry sourceEntry = getSourceEntry();
        OrderEntry closeAtProfitEntry = getCloseAtProfitEntry();
        OrderEntry stopLossEntry = getStopLossEntry();
        if (null == sourceEntry || null == closeAtProfitEntry || null == stopLossEntry) {
            return;
        }
        double absQuantity = Math.min(Math.abs(quantity), sourceEntry.getQuantity().toDouble());
        if (absQuantity < 1) {
            return;
        }
        Quantity setQty = Quantity.from(BigDecimal.valueOf(absQuantity));
        QuantityMutationUtil.adjustMultiLegOptionToQuantity(closeAtProfitEntry.getLegs(), setQty, orderEntryLegHelper);
        QuantityMutationUtil.adjustMultiLegOptionToQuantity(stopLossEntry.getLegs(), setQty, orderEntryLegHelper);
        recalculate();
    }

    public void pause() {
        setPaused(true);
    }

    /**
     * Only an actual change from paused to running fires the paused observer, which schedules a
     * recalculation.
     */
    public void resume() {
        if (!isPaused()) {
            return;
        }
        setPaused(false);
    }

    /**
     * Queued pricing is always cancelled. Everything else is reset only when the mode is null
     * (clear all) or equals the current mode; for example, clear(ORDER_ENTRY) during a
     * POSITION_ENTRY bracket only cancels the queued update.
     */
    private void clear(BracketOrderSourceMode sourceMode) {
        pricingUpdater.cancel();
        if (sourceMode != null && sourceMode != getSourceMode()) {
            return;
        }
        setComplexOrderEntry(null);
        setTriggerEntry(null);
        setCloseAtProfitEntry(null);
        setStopLossEntry(null);
        setSourceEntries(Collections.emptyList());
        setBracketResult(null);
        setValidationMessages(Collections.emptyList());
        // Setting the mode to null schedules handleSourceModeChange, which later resets the
        // description and costs and calls clear() once more.
        setSourceMode(null);
        setVisualMode(VisualMode.NONE);
    }

    @JsMethod
    public void clear() {
        clear(null);
    }

    /**
     * Acts only from EDIT. It pauses pricing, locks the order entry's limit price (remembering a
     * prior lock) and starts preflight. While the configured pause length is positive,
     * confirmation stays disabled until the timer clears it.
     */
    @JsMethod
    public void beginConfirmation() {
        if (getVisualMode() != VisualMode.EDIT) {
            return;
        }
        setVisualMode(VisualMode.CONFIRM);
        pause();
        if (getSourceMode() == BracketOrderSourceMode.ORDER_ENTRY) {
            // An already-locked price is remembered so cancelConfirmation does not unlock a price
            // the user had locked before confirming.
            if (orderEntryPricingState.isLimitPriceLocked()) {
                wasLimitPriceLocked = true;
            }
            orderEntryPricingState.setLimitPriceLocked(true);
        }
        preflight();
        setConfirmDisabledByTime(false);
        int delay = appSession.getOrderEntryViewPreferences().getConfirmationPauseLength();
        if (delay > 0) {
            setConfirmDisabledByTime(true);
            // A pause left from an earlier confirmation must not end this one early.
            if (confirmationPauseTimer != null) {
                confirmationPauseTimer.tearDown();
            }
            confirmationPauseTimer = runLoop.later(() -> setConfirmDisabledByTime(false), delay);
        }
    }

    /**
     * Acts only from CONFIRM. It returns to EDIT, resumes pricing, restores the limit-price lock
     * to its state before confirmation in ORDER_ENTRY mode, and drops the preflight result.
     */
    @JsMethod
    public void cancelConfirmation() {
        if (getVisualMode() != VisualMode.CONFIRM) {
            return;
        }
        setVisualMode(VisualMode.EDIT);
        resume();
        if (getSourceMode() == BracketOrderSourceMode.ORDER_ENTRY) {
            if (!wasLimitPriceLocked) {
                orderEntryPricingState.setLimitPriceLocked(false);
            }
            wasLimitPriceLocked = false;
        }
        setPreflightResult(null);
    }

    /**
     * Throws when no bracket exists. Without an account it returns an error result but leaves
     * preflightResult null; otherwise the stored result is set only once the service's preflight
     * completes.
     */
    @JsMethod
    public PreflightResult preflight() {
        if (null == complexOrderEntry) {
            throw new IllegalStateException();
        }
        setPreflightResult(null);
        Account currentAccount = tradeSession.getCurrentAccount();
        if (currentAccount == null) {
            return PreflightResult.simpleError("No account selected for preflighting bracket order");
        }
        final PreflightResult preflight = complexOrderEntryService.preflight(currentAccount, complexOrderEntry);
        preflight.addCompleteListener(rs -> setPreflightResult(preflight));
        return preflight;
    }

    /**
     * Refuses when no bracket exists, when a send is already in flight, or when no account is
     * selected. On success the bracket is cleared and unpaused; on failure the detailed status
     * becomes the error message and the bracket stays for another try.
     */
    @JsMethod
    public RequestState sendBracketOrder() {
        if (null == complexOrderEntry) {
            return RequestState.error("Bracket Order Not Present");
        }
        if (isOrderInFlight()) {
            return RequestState.error("Already sent a bracket order");
        }
        final Account currentAccount = tradeSession.getCurrentAccount();
        if (currentAccount == null) {
            return RequestState.error("No account selected for sending bracket order");
        }
        setOrderInFlight(true);
        final ComplexOrderEntry placed = complexOrderEntryService.place(currentAccount, complexOrderEntry);
        placed.addCompleteListener(rs -> {
            setOrderInFlight(false);
            setPreflightResult(null);
            setErrorMessage(null);
            if (rs.isLoaded()) {
                // The mode is read before clear(), because clear resets it to null; only
                // order-entry brackets also clear the order entry form.
                if (getSourceMode() == BracketOrderSourceMode.ORDER_ENTRY) {
                    orderEntryMutationHelper.clear();
                }
                clear();
                // clear does not touch the pause flag, and beginConfirmation left it paused, so
                // this re-enables pricing for the next bracket.
                resume();
            } else {
                setErrorMessage(rs.getDetailedStatus());
            }
        });
        return placed;
    }

    /**
     * Order-entry brackets use the shared pricing state's step config. Other modes derive it from
     * the close-at-profit order, falling back to the equity-options default when that order is
     * empty.
     */
    public PriceStepConfig getPriceStepConfig() {
        if (getSourceMode() == BracketOrderSourceMode.ORDER_ENTRY) {
            return orderEntryPricingState.getPriceStepConfig();
        }
        OrderEntry closeAtProfitEntry = getCloseAtProfitEntry();
        if (OrderEntryUtil.isEmpty(closeAtProfitEntry)) {
            return PriceStepConfigUtil.EQUITY_OPTIONS_DEFAULT;
        }
        return PriceStepConfigUtil.determineConfig(closeAtProfitEntry);
    }

    public OrderEntry getCloseAtProfitEntry() {
        return closeAtProfitEntry.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<OrderEntry> closeAtProfitEntryProperty() {
        return closeAtProfitEntry.getReadOnlyProperty();
    }

    private void setCloseAtProfitEntry(OrderEntry closeAtProfitEntry) {
        this.closeAtProfitEntry.set(closeAtProfitEntry);
    }

    public OrderEntry getStopLossEntry() {
        return stopLossEntry.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<OrderEntry> stopLossEntryProperty() {
        return stopLossEntry.getReadOnlyProperty();
    }

    private void setStopLossEntry(OrderEntry stopLossEntry) {
        this.stopLossEntry.set(stopLossEntry);
    }

    public ComplexOrderEntry getComplexOrderEntry() {
        return complexOrderEntry;
    }

    /**
     * The event captures old and new values before the field changes, then fires after assignment,
     * so observers see the new value when notified.
     */
    private void setComplexOrderEntry(ComplexOrderEntry complexOrderEntry) {
        ChangeEvent<ComplexOrderEntry> event = willTrigger(Property.complexOrderEntry, this.complexOrderEntry, complexOrderEntry);
        this.complexOrderEntry = complexOrderEntry;
        trigger(event);
    }

    public Percent getMaxProfitPercent() {
        return maxProfitPercent.get();
    }

    @JsMethod
    public BouleProperty<Percent> maxProfitPercentProperty() {
        return maxProfitPercent;
    }

    public void setMaxProfitPercent(Percent maxProfitPercent) {
        this.maxProfitPercent.set(maxProfitPercent);
    }

    public Percent getStopLossPercent() {
        return stopLossPercent.get();
    }

    @JsMethod
    public BouleProperty<Percent> stopLossPercentProperty() {
        return stopLossPercent;
    }

    public void setStopLossPercent(Percent stopLossPercent) {
        this.stopLossPercent.set(stopLossPercent);
    }

    public List<String> getValidationMessages() {
        return validationMessages;
    }

    /**
     * Fires a change event the same way as setComplexOrderEntry, even when the new list equals the
     * old.
     */
    public void setValidationMessages(List<String> validationMessages) {
        ChangeEvent<List<String>> event = willTrigger(Property.validationMessages, this.validationMessages, validationMessages);
        this.validationMessages = validationMessages;
        trigger(event);
    }

    @JsMethod
    public BouleProperty<InputMode> inputModeProperty() {
        return inputMode;
    }

    public InputMode getInputMode() {
        return inputMode.get();
    }

    public void setInputMode(InputMode inputMode) {
        this.inputMode.set(inputMode);
    }

    public BracketOrderSourceMode getSourceMode() {
        return sourceMode.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<BracketOrderSourceMode> sourceModeProperty() {
        return sourceMode.getReadOnlyProperty();
    }

    private void setSourceMode(BracketOrderSourceMode sourceMode) {
        this.sourceMode.set(sourceMode);
    }

    public SecurityEntry getSourceEntry() {
        return sourceEntry.get();
    }

    private void setSourceEntry(SecurityEntry sourceEntry) {
        this.sourceEntry.set(sourceEntry);
    }

    public BouleReadOnlyProperty<SecurityEntry> sourceEntryProperty() {
        return sourceEntry.getReadOnlyProperty();
    }

    /**
     * Returns the live array, so callers see every later setAll and can add array listeners of
     * their own.
     */
    @JsProperty
    public BouleArray<SecurityEntry> getSourceEntries() {
        return sourceEntries;
    }

    /**
     * Replacing the content fires the array listener, which updates sourceEntry to the new first
     * element.
     */
    private void setSourceEntries(List<? extends SecurityEntry> sourceEntries) {
        this.sourceEntries.setAll(sourceEntries);
    }

    public OrderEntry getTriggerEntry() {
        return triggerEntry.get();
    }

    public BouleReadOnlyProperty<OrderEntry> triggerEntryProperty() {
        return triggerEntry.getReadOnlyProperty();
    }

    private void setTriggerEntry(OrderEntry triggerEntry) {
        this.triggerEntry.set(triggerEntry);
    }

    public boolean isClosingOnly() {
        return closingOnly;
    }

    private void setClosingOnly(boolean closingOnly) {
        ChangeEvent<Boolean> event = willTrigger(Property.closingOnly, this.closingOnly, closingOnly);
        this.closingOnly = closingOnly;
        trigger(event);
    }

    public boolean isStopOrderTypeSelectorDisabled() {
        return stopOrderTypeSelectorDisabled.getValue();
    }

    @JsMethod
    public BouleBooleanReadOnlyProperty stopOrderTypesSelectorDisabledProperty() {
        return stopOrderTypeSelectorDisabled.getReadOnlyProperty();
    }

    private void setStopOrderTypeSelectorDisabled(boolean stopOrderTypeSelectorDisabled) {
        this.stopOrderTypeSelectorDisabled.setValue(stopOrderTypeSelectorDisabled);
    }

    /**
     * Use {@link #startingPointDescriptionProperty()} instead
     */
    @Deprecated
    public BouleReadOnlyProperty<String> startingPointDescription() {
        return startingPointDescription.getReadOnlyProperty();
    }

    public BouleReadOnlyProperty<String> startingPointDescriptionProperty() {
        return startingPointDescription.getReadOnlyProperty();
    }

    private void setStartingPointDescription(String startingPointDescription) {
        this.startingPointDescription.set(startingPointDescription);
    }

    public String getStartingPointDescription() {
        return startingPointDescription.get();
    }

    @JsMethod
    public BouleBooleanReadOnlyProperty showBracketButtonProperty() {
        return showBracketButton.getReadOnlyProperty();
    }

    private void setShowBracketButton(boolean show) {
        showBracketButton.setValue(show);
    }

    public boolean isShowBracketButton() {
        return showBracketButton.getValue();
    }

    @JsProperty
    public List<OrderType> getStopOrderTypes() {
        return STOP_ORDER_TYPES;
    }

    /**
     * Single-leg orders close with LIMIT; multi-leg orders close with a net order type opposite to
     * their opening cost effect.
     */
    private static OrderType getClosingOrderType(Order openingOrder) {
        return openingOrder.isSingleLeg() ? OrderType.LIMIT : getClosingOrderType(openingOrder.getCostEffect());
    }

    private static OrderType getClosingOrderType(CostEffect openingCostEffect) {
        // Only CREDIT maps to NET_DEBIT; any other effect, including a debit, maps to NET_CREDIT.
        return openingCostEffect == CostEffect.CREDIT ? OrderType.NET_DEBIT : OrderType.NET_CREDIT;
    }

    /**
     * The sign of the summed position costs decides the effect; for example, a credit spread whose
     * summed cost is a credit yields CREDIT.
     */
    static CostEffect openingCostEffectOf(List<PositionEntry> positionEntries) {
        return SecurityEntriesUtil.aggregateCost(positionEntries, PositionEntry::getCost).getEffect();
    }

    public BracketPriceStepHelper getTriggerOrderLimitPrice() {
        return triggerOrderLimitPrice;
    }

    public BracketPriceStepHelper getTriggerOrderStopTrigger() {
        return triggerOrderStopTrigger;
    }

    @JsProperty
    public BracketPriceStepHelper getCloseAtProfitOrderLimitPrice() {
        return closeAtProfitOrderLimitPrice;
    }

    @JsProperty
    public BracketPriceStepHelper getStopLossOrderStopTrigger() {
        return stopLossOrderStopTrigger;
    }

    @JsProperty
    public BracketPriceStepHelper getStopLossOrderLimitPrice() {
        return stopLossOrderLimitPrice;
    }

    @JsProperty
    public PercentStepperHelper getMaxProfitPercentStepper() {
        return maxProfitPercentStepper;
    }

    @JsProperty
    public PercentStepperHelper getStopLostPercentStepper() {
        return stopLossPercentStepper;
    }

    public boolean isStopLimitInputFieldVisible() {
        return stopLimitInputFieldVisible.getValue();
    }

    public BouleBooleanReadOnlyProperty stopLimitInputFieldVisibleProperty() {
        return stopLimitInputFieldVisible.getReadOnlyProperty();
    }

    private void setStopLimitInputFieldVisible(boolean stopLimitInputFieldVisible) {
        this.stopLimitInputFieldVisible.setValue(stopLimitInputFieldVisible);
    }

    public List<TimeInForce> getTriggerTimeInForceOptions() {
        return triggerTimeInForceOptions.get();
    }

    public BouleReadOnlyProperty<List<TimeInForce>> triggerTimeInForceOptionsProperty() {
        return triggerTimeInForceOptions.getReadOnlyProperty();
    }

    private void setTriggerTimeInForceOptions(List<TimeInForce> options) {
        this.triggerTimeInForceOptions.set(options);
    }

    public List<TimeInForce> getStopLossTimeInForceOptions() {
        return stopLossTimeInForceOptions.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<List<TimeInForce>> stopLossTimeInForceOptionsProperty() {
        return stopLossTimeInForceOptions.getReadOnlyProperty();
    }

    private void setStopLossTimeInForceOptions(List<TimeInForce> options) {
        this.stopLossTimeInForceOptions.set(options);
    }

    public List<TimeInForce> getCloseAtProfitTimeInForceOptions() {
        return closeAtProfitTimeInForceOptions.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<List<TimeInForce>> closeAtProfitTimeInForceOptionsProperty() {
        return closeAtProfitTimeInForceOptions.getReadOnlyProperty();
    }

    private void setCloseAtProfitTimeInForceOptions(List<TimeInForce> options) {
        this.closeAtProfitTimeInForceOptions.set(options);
    }

    public Cost getTradeCost() {
        return tradeCost.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<Cost> tradeCostProperty() {
        return tradeCost.getReadOnlyProperty();
    }

    private void setTradeCost(Cost tradeCost) {
        this.tradeCost.unbind();
        this.tradeCost.set(tradeCost);
    }

    public Cost getTotalCost() {
        return totalCost.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<Cost> totalCostProperty() {
        return totalCost.getReadOnlyProperty();
    }

    private void setTotalCost(Cost totalCost) {
        if (orderEntryPricingListener != null) {
            orderEntryPricingListener.tearDown();
        }
        this.totalCost.set(totalCost);
    }

    public boolean isSourceModePositionEntry() {
        return sourceModePositionEntry.getValue();
    }

    public BouleBooleanReadOnlyProperty sourceModePositionEntryProperty() {
        return sourceModePositionEntry.getReadOnlyProperty();
    }

    private void setSourceModePositionEntry(boolean sourceModePositionEntry) {
        this.sourceModePositionEntry.setValue(sourceModePositionEntry);
    }

    /**
     * The quantity field is disabled only for position brackets, using the same flag as the
     * trade-price note.
     */
    public boolean isQuantityFieldDisabled() {
        return isSourceModePositionEntry();
    }

    public BouleBooleanReadOnlyProperty quantityFieldDisabledProperty() {
        return sourceModePositionEntryProperty();
    }

    public boolean shouldShowBasedOnTradePriceNote() {
        return isSourceModePositionEntry();
    }

    public BouleBooleanReadOnlyProperty shouldShowBasedOnTradePriceNodeProperty() {
        return sourceModePositionEntryProperty();
    }

    public PreflightResult getPreflightResult() {
        return preflightResult.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<PreflightResult> preflightResultProperty() {
        return preflightResult.getReadOnlyProperty();
    }

    private void setPreflightResult(PreflightResult preflightResult) {
        this.preflightResult.set(preflightResult);
    }

    public VisualMode getVisualMode() {
        return visualMode.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<VisualMode> visualModeProperty() {
        return visualMode.getReadOnlyProperty();
    }

    private void setVisualMode(VisualMode visualMode) {
        this.visualMode.set(visualMode);
    }

    public boolean isConfirmDisabledByTime() {
        return confirmDisabledByTime.getValue();
    }

    public BouleBooleanReadOnlyProperty confirmDisabledByTimeProperty() {
        return confirmDisabledByTime.getReadOnlyProperty();
    }

    private void setConfirmDisabledByTime(boolean confirmDisabledByTime) {
        this.confirmDisabledByTime.setValue(confirmDisabledByTime);
    }

    @Override
    public String getErrorMessage() {
        return errorMessage.get();
    }

    public BouleReadOnlyProperty<String> errorMessageProperty() {
        return errorMessage.getReadOnlyProperty();
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage.set(errorMessage);
    }

    public boolean isOrderInFlight() {
        return orderInFlight.getValue();
    }

    public BouleBooleanReadOnlyProperty orderInFlightProperty() {
        return orderInFlight.getReadOnlyProperty();
    }

    private void setOrderInFlight(boolean orderInFlight) {
        this.orderInFlight.setValue(orderInFlight);
    }

    public boolean isConfirmDisabled() {
        return confirmDisabled.get();
    }

    public ReadOnlyProperty<Boolean> confirmDisabledProperty() {
        return confirmDisabled;
    }

    @JsProperty
    public boolean isBracketOrderLong() {
        // The direction is read from the first source entry only, so it needs at least one source
        // entry.
        return getSourceEntries().getFirstObject().getPositionType().isLong();
    }

    public Cost getPositionsMark() {
        return positionsMark.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<Cost> positionsMarkProperty() {
        return positionsMark.getReadOnlyProperty();
    }

    private void setPositionsMark(Cost positionsMark) {
        this.positionsMark.set(positionsMark);
    }

    public Cost getPositionsCurrentValue() {
        return positionsCurrentValue.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<Cost> positionsCurrentValueProperty() {
        return positionsCurrentValue.getReadOnlyProperty();
    }

    private void setPositionsCurrentValue(Cost positionsCurrentValue) {
        this.positionsCurrentValue.set(positionsCurrentValue);
    }

    public Security getSourceSecurity() {
        return sourceSecurity.get();
    }

    @JsMethod
    public BouleReadOnlyProperty<Security> sourceSecurityProperty() {
        return sourceSecurity.getReadOnlyProperty();
    }

    private void setSourceSecurity(Security sourceSecurity) {
        this.sourceSecurity.set(sourceSecurity);
    }

    /**
     * NONE after clear, EDIT after any start method or cancelled confirmation, CONFIRM between
     * beginConfirmation and its cancel or a completed send.
     */
    @JsType
    public enum VisualMode {
        NONE, EDIT, CONFIRM;

        public boolean isEdit() {
            return EDIT == this;
        }

        public boolean isConfirm() {
            return CONFIRM == this;
        }
    }

    @JsType
    public enum InputMode {
        PERCENT, PRICE
    }

    /**
     * Keys for every change event the manager fires, including the hand-fired ones for
     * complexOrderEntry, validationMessages and closingOnly; confirmDisabled lists two of them as
     * its inputs.
     */
    public enum Property implements Key {
        triggerEntry, sourceEntry, validationMessages, closeAtProfitEntry, stopLossEntry, complexOrderEntry, maxProfitPercent, stopLossPercent, inputMode, sourceMode, bracketResult, paused, closingOnly, stopOrderTypeSelectorDisabled, startingPointDescription, showBracketButton, stopLimitInputFieldVisible, triggerTimeInForceOptions, closeAtProfitTimeInForceOptions, stopLossTimeInForceOptions, tradeCost, totalCost, sourceModePositionEntry, preflightResult, visualMode, @Deprecated viewState, confirmDisabled, confirmDisabledByTime, errorMessage, orderInFlight, positionsMark, positionsCurrentValue, sourceSecurity
    }
}
