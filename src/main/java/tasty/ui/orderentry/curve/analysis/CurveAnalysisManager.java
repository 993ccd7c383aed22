/*
 * Keeps the curve-analysis state in step with the order entry, the selected entries, the option
 * chain and the evaluation date. It does this by rebuilding the theoretical pricing inputs, the
 * total cost, each entry's theoretical input, the theoretical profit/loss equation, the
 * distribution curve and the overlay flag, each from its own run-loop updater that reacts to the
 * properties it reads. Building the inputs ends by scheduling the distribution curve. New inputs
 * and a new total cost in turn trigger the equation and curve updaters. Implied-volatility offsets
 * the user sets are saved before the inputs are rebuilt and reapplied afterwards, and the saved
 * set is dropped when the underlying changes. The profit/loss and greek queries at a spot price
 * read these derived values.
 */
package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.BouleArray;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.TearDownable;
import com.dough.boule.util.BouleUtil;
import com.dough.math.util.DistributionHelper;
import com.dough.math.util.Equation;
import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.pricing.GainCalculator;
import com.dough.pricing.PricingUtil;
import com.dough.pricing.TheoPricingInput;
import com.dough.pricing.TheoPricingInputs;
import com.dough.runloop.RunLoopUpdater;
import com.dough.service.QuoteService;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostBuilder;
import com.dough.trade.model.FuturesContract;
import com.dough.trade.model.OptionExpiration;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.trade.util.ExpirationDateDetail;
import com.dough.trade.util.pricestep.PriceStepConfig;
import com.dough.trade.util.pricestep.PriceStepConfigUtil;
import com.dough.tw.util.TwCostUtil;
import com.dough.ui.orderEntry.MarketChangedTracker;
import com.dough.ui.orderEntry.StructureChangedTracker;
import com.dough.ui.orderEntry.manager.OrderEntryLoadingState;
import com.dough.ui.orderEntry.manager.OrderEntryManager;
import com.dough.ui.orderEntry.manager.OrderEntryOptionChainState;
import com.dough.ui.orderEntry.manager.OrderEntryPricingState;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import dagger.Reusable;

import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Provider;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.common.util.CollectionUtil;
import tasty.common.util.LambdaUtil;
import tasty.runloop.RunLoop;
import tasty.ui.orderentry.curve.CurveDistributionState;
import tasty.ui.orderentry.curve.CurveTicksState;
import tasty.ui.orderentry.curve.CurveVisibleState;
import tasty.ui.orderentry.curve.ExpirationVisibilityMode;
import tasty.ui.orderentry.curve.StrikeRulerRange;
import tasty.ui.profitability.ProfitLossGraphCalculator;

@Reusable
public class CurveAnalysisManager {

	public static final String SET_LIMIT_PRICE_HELPER_TEXT = "Set the limit price to the theoretical cost basis";

	private static final double DOLLAR = 1;

	/**
	 * Limit price of whatever order entry the manager currently holds, followed through the nested
	 * property; it is used only as a trigger for recomputing the total cost.
	 */
	private final ReadOnlyProperty<Double> orderEntryLimitPrice;

	private final CurveAnalysisState analysisState;
	private final CurveTicksState curveTicksState;
	private final CurveVisibleState curveVisibleState;
	private final CurveAnalysisScaleYUpdater analysisScaleYUpdater;
	private final Provider<CurveAnalysisOptionExpiredHelper> curveAnalysisOptionExpiredHelperProvider;

	private final CurveDistributionState curveDistributionState;
	private final OrderEntryLoadingState orderEntryLoadingState;
	private final OrderEntryPricingState orderEntryPricingState;
	private final MarketChangedTracker marketChangedTracker;
	private final StructureChangedTracker structureChangedTracker;
	private final CurveAnalysisSecurityEntriesState entriesState;
	private final QuoteService quoteService;
	private final OrderEntryOptionChainState optionChainState;
	private final CurveAnalysisStatistics statsUpdater;

	private final RunLoopUpdater securityEntriesUpdater;
	private final RunLoopUpdater distributionCurveUpdater;
	private final RunLoopUpdater totalCostUpdater;
	private final RunLoopUpdater analysisEntryTheoInputUpdater;
	private final RunLoopUpdater theoProfitLossEquationUpdater;
	private final RunLoopUpdater showOverlayLayersUpdater;
	private final OrderEntryManager orderEntryManager;

	/**
	 * Saved implied-volatility offsets. Keys are theo-input lookup keys in expiration mode, and
	 * order legs or securities in per-contract mode. The map is not final because a change of
	 * underlying replaces it with an empty one.
	 */
	private Map<Object, Percent> implVolOffsets = new HashMap<>();

	@Inject
	public CurveAnalysisManager(RunLoop runLoop, CurveDistributionState curveDistributionState,
								OrderEntryLoadingState orderEntryLoadingState, OrderEntryPricingState orderEntryPricingState,
								MarketChangedTracker marketChangedTracker, StructureChangedTracker structureChangedTracker,
								CurveAnalysisSecurityEntriesState entriesState, QuoteService quoteService,
								OrderEntryOptionChainState optionChainState, CurveAnalysisStatistics statsUpdater,
								OrderEntryManager orderEntryManager, CurveAnalysisState analysisState,
								CurveTicksState curveTicksState, CurveVisibleState curveVisibleState,
								CurveAnalysisScaleYUpdater analysisScaleYUpdater,
								Provider<CurveAnalysisOptionExpiredHelper> curveAnalysisOptionExpiredHelperProvider) {
		this.curveDistributionState = curveDistributionState;
		this.orderEntryLoadingState = orderEntryLoadingState;
		this.orderEntryPricingState = orderEntryPricingState;
		this.marketChangedTracker = marketChangedTracker;
		this.structureChangedTracker = structureChangedTracker;
		this.entriesState = entriesState;
		this.quoteService = quoteService;
		this.optionChainState = optionChainState;
		this.statsUpdater = statsUpdater;
		this.orderEntryManager = orderEntryManager;
		orderEntryLimitPrice = BouleUtil.nestedProperty(orderEntryManager.orderEntryProperty(), OrderEntry::limitPriceProperty);
		this.analysisState = analysisState;
		this.curveTicksState = curveTicksState;
		this.curveVisibleState = curveVisibleState;
		this.analysisScaleYUpdater = analysisScaleYUpdater;
		this.curveAnalysisOptionExpiredHelperProvider = curveAnalysisOptionExpiredHelperProvider;

		// Besides resetting inputs and spot price, the new map keeps offsets saved for the
		// previous underlying from being reapplied to the new one.
		orderEntryLoadingState.addObserver(OrderEntryLoadingState.Property.underlyingSecurity, event -> {
			handleUnderlyingSecurityChange(orderEntryLoadingState.getUnderlyingSecurity());
			implVolOffsets = new HashMap<>();
		});
		// Run once here so the multiplier and spot-price step match the current underlying before
		// any change event arrives.
		handleUnderlyingSecurityChange(orderEntryLoadingState.getUnderlyingSecurity());

		// Assigned before securityEntriesUpdater because that updater's task refers to this field,
		// and a final field must be assigned before a lambda in the constructor can read it.
		distributionCurveUpdater = RunLoopUpdater.wrap(runLoop.throttle(33L, this::updateDistributionCurve))
			.on(orderEntryPricingState.orderEntryPricingProperty())
			.on(analysisState.blackScholesInputsProperty())
			.on(analysisState.theoSpotPriceProperty())
			.on(analysisState.totalCostProperty())
			.on(analysisState.evaluateAtDateProperty());

		// Rebuilds the theo inputs whenever the order structure, entries, option chain, selected
		// expirations, analysis visibility, volatility source or evaluation date change.
		securityEntriesUpdater = RunLoopUpdater.wrap(runLoop.throttle(33L, () -> {
				updateTheoPricingInputs();
				// The distribution curve is computed again from the inputs set above.
				distributionCurveUpdater.schedule();
			}))
			.on(structureChangedTracker)
			.on(entriesState.getSelectableEntries())
			.on(optionChainState.selectedOptionChainProperty())
			.on(optionChainState, OrderEntryOptionChainState.Property.selectedExpirations)
			.on(analysisState.showAnalysisProperty())
			.on(analysisState.usePerContractImpliedVolatilitySourceProperty())
			.on(analysisState.evaluateAtDateProperty());
		// Scheduled once up front so inputs get built without waiting for a first change.
		securityEntriesUpdater.schedule();

		// The new total cost lands in totalCostProperty, which in turn triggers both the
		// distribution curve and the profit/loss equation updaters.
		totalCostUpdater = RunLoopUpdater.wrap(runLoop.throttle(33L, () -> analysisState.setTotalCost(calcTotalCost())))
			.on(structureChangedTracker)
			.on(entriesState.getSelectedEntries())
			.on(orderEntryLimitPrice);
		totalCostUpdater.schedule();

		// Pushes a new evaluation date straight into the existing inputs. Nothing happens when no
		// inputs are built yet, and securityEntriesUpdater also rebuilds the inputs on this same
		// property.
		analysisState.evaluateAtDateProperty().addListener((oldValue, newValue) -> {
			TheoPricingInputs blackScholesInputs = analysisState.getBlackScholesInputs();
			if (null == blackScholesInputs) {
				return;
			}
			blackScholesInputs.setEvaluateAt(newValue);
		});

		// Debounced by 100. It hands each selectable entry the theo input that the current inputs
		// hold for its security entry, so the per-entry rows follow each rebuild.
		analysisEntryTheoInputUpdater = RunLoopUpdater.wrap(runLoop.debounce(100, () -> {
				BouleArray<CurveAnalysisSecurityEntry> selectableEntries = entriesState.getSelectableEntries();
				TheoPricingInputs theoInputs = analysisState.getBlackScholesInputs();
				if (null == theoInputs) {
					return;
				}
				for (CurveAnalysisSecurityEntry entry : selectableEntries) {
					TheoPricingInput theoInput = theoInputs.getTheoInput(entry.getSecurityEntry());
					entry.setTheoInput(theoInput);
				}
			}))
			.on(analysisState.blackScholesInputsProperty())
			.on(entriesState.getSelectableEntries());

		// Rebuilds the Black-Scholes profit/loss equation from the inputs, total cost, selected
		// entries and notional multiplier, and is skipped while no inputs exist.
		theoProfitLossEquationUpdater = RunLoopUpdater.wrap(runLoop.scheduleOnce(() -> {
				TheoPricingInputs theoInputs = analysisState.getBlackScholesInputs();
				if (null == theoInputs) {
					return;
				}
				BouleArray<SecurityEntry> selectedSecurityEntries = entriesState.getSelectedEntries();
				analysisState.setTheoProfitLossEquation(theoInputs.createEquation(OptionPricingMathModel.BLACK_SCHOLES, analysisState.getTotalCost(), selectedSecurityEntries, analysisState.getNotionalMultiplier()));
			}))
			.on(analysisState.blackScholesInputsProperty())
			.on(analysisState.totalCostProperty())
			.on(entriesState.getSelectedEntries());
		// Moves the implied-volatility subscription from the old inputs to the new ones. Editing
		// any input's volatility then rebuilds the equation, and inputs that were replaced stop
		// triggering it.
		analysisState.blackScholesInputsProperty().addListener((oldValue, newValue) -> {
			if (null != oldValue) {
				theoProfitLossEquationUpdater.off(oldValue.getSortedTheoInputs(), TheoPricingInput.Property.impliedVolatility);
			}
			if (null != newValue) {
				theoProfitLossEquationUpdater.on(newValue.getSortedTheoInputs(), TheoPricingInput.Property.impliedVolatility);
			}
		});

		// Overlay layers depend only on the visibility mode and whether analysis is shown.
		showOverlayLayersUpdater = RunLoopUpdater.wrap(runLoop.scheduleOnce(() -> analysisState.setShowOverlayLayers(determineShowOverlayLayers())))
			.on(curveVisibleState.currentModeProperty())
			.on(analysisState.showAnalysisProperty());

	}

	/**
	 * Gives the state the stored curve settings, and stores each change of them until the result
	 * is torn down.
	 */
	public TearDownable loadAndBindToPreference(CurveAnalysisPreferences preferences) {
		// The returned teardown detaches the preferences by setting them to null.
		analysisState.setCurveAnalysisPreferences(preferences);
		return () -> analysisState.setCurveAnalysisPreferences(null);
	}

	/**
	 * Uses the underlying's last-or-mid price and the order's entry legs. It expects Black-Scholes
	 * inputs and an underlying quote to be present. The limit price is locked before the cost is
	 * written.
	 */
	public void setLimitPriceToTheoCostBasis() {
		TheoPricingInputs theoInputs = analysisState.getBlackScholesInputs();
		double underlyingPrice = getUnderlyingQuote().getLastOrMid();
		OrderEntry orderEntry = orderEntryManager.getOrderEntry();
		Cost theoCostBasis = theoInputs.calcCostBasis(underlyingPrice, orderEntry.getEntryLegs());
		orderEntryPricingState.setLimitPriceLocked(true);
		orderEntryPricingState.setLimitCost(theoCostBasis);
	}

	/**
	 * True only when analysis is shown and the visibility mode is LEGS.
	 */
	private boolean determineShowOverlayLayers() {
		if (!analysisState.isShowAnalysis()) {
			return false;
		}
		return curveVisibleState.getCurrentMode() == ExpirationVisibilityMode.LEGS;
	}

	/**
	 * Clears the inputs and sets the theo spot price to NaN, which means no override, so the
	 * market's last price is used. A missing or non-futures underlying gets multiplier 1, step 1.0
	 * and minimum 0.01. A futures underlying takes its multiplier from the looked-up contract and
	 * its step and lowest price from that contract's price-step config.
	 */
	private void handleUnderlyingSecurityChange(Security underlyingSecurity) {
		analysisState.clearTheoInputs();
		analysisState.setTheoSpotPrice(Double.NaN);
		if (null == underlyingSecurity || !underlyingSecurity.getAssetType().isFutures()) {
			analysisState.setNotionalMultiplier(Quantity.ONE);
			analysisState.setTheoSpotPriceStep(1.0);
			analysisState.setTheoSpotPriceMinValue(0.01);
			return;
		}

		FuturesContract futuresContract = FuturesContract.lookupContract(underlyingSecurity);
		analysisState.setNotionalMultiplier(FuturesContract.nullSafeGetNotionalMultiplier(futuresContract));

		PriceStepConfig underlyingPriceStepConfig = PriceStepConfigUtil.getPriceStepConfig(underlyingSecurity, futuresContract, false);
		analysisState.setTheoSpotPriceStep(underlyingPriceStepConfig.getStep());
		analysisState.setTheoSpotPriceMinValue(underlyingPriceStepConfig.getLowestPrice());
	}

	/**
	 * Starts from the cost of the selected positions. The order adds to it only when at least one
	 * of its legs is selected. A single-leg futures limit-like order returns just its limit cost
	 * times multiplier times deliverable quantity, or zero without a limit cost. With every leg
	 * selected, the order's total limit cost adjusts the position cost. Otherwise each selected
	 * leg is priced from its quote.
	 */
	Cost calcTotalCost() {
		BouleArray<PositionEntry> selectedPositionEntries = entriesState.getSelectedPositionEntries();
		Cost totalPositionCost = ProfitLossGraphCalculator.totalCost(selectedPositionEntries);
		if (structureChangedTracker.isOrderEntryEmpty()) {
			return totalPositionCost;
		}
		BouleArray<SecurityEntry> selectedEntries = entriesState.getSelectedEntries();
		OrderEntry orderEntry = structureChangedTracker.getOrderEntry();
		BouleArray<OrderEntryLeg> legs = orderEntry.getLegs();
		// Legs are matched against the selected entries by contains, so a leg counts only if that
		// same entry is selected.
		boolean containsOrderLeg = legs.stream().anyMatch(selectedEntries::contains);
		Quantity notionalMultiplier = analysisState.getNotionalMultiplier();
		if (!containsOrderLeg) {
			return totalPositionCost;
		} else if (orderEntry.isSingleLeg() && orderEntry.getFirstLeg().isFutures() && OrderType.isLimitLike(orderEntry.getOrderType())) {
			Cost limitCost = orderEntry.getLimitCost();
			if (null == limitCost) {
				return Cost.ZERO;
			}
			return limitCost.multiply(notionalMultiplier.multiply(orderEntry.getFirstLeg().getDeliverableQuantity()));
		} else if (selectedEntries.containsAll(legs)) {
			Cost totalLimitCost = OrderEntryUtil.getTotalCost(orderEntry);
			if (null == totalLimitCost) {
				return totalPositionCost;
			}
			return totalPositionCost.adjust(totalLimitCost);
		}
		CostBuilder totalBuilder = new CostBuilder(totalPositionCost);
		for (OrderEntryLeg leg : legs) {
			if (!selectedEntries.contains(leg)) {
				continue;
			}
			// Underlying-like legs use the underlying stock quote; option legs use their own
			// option quote.
			Quote quote = leg.isUnderlyingLike()
				? marketChangedTracker.getUnderlyingStockQuote()
				: marketChangedTracker.getOptionQuote(leg.getSecurity());
			// Legs with no quote or a NaN price are left out instead of failing the whole total.
			if (null == quote) {
				continue;
			}
			double value = quote.getMidOrLast();
			if (Double.isNaN(value)) {
				continue;
			}
			// Only this leg's price is scaled by its quantity; multiply() would scale the whole sum.
			totalBuilder.adjust(value * leg.getDeliverableQuantity().toDouble(), leg.getCostEffect());
		}
		// Example: one selected leg at mid 1.50 with deliverable quantity 2 adds 3.00 with that
		// leg's cost effect. With a futures multiplier of 50 the whole sum, position cost
		// included, is then scaled by 50.
		totalBuilder.multiply(notionalMultiplier);
		return totalBuilder.toCost();
	}

	/**
	 * Does nothing until the option chain is ready. In per-contract mode the inputs are built from
	 * the selectable entries and their option quotes; otherwise they are built from the selected
	 * expirations. In both modes the offsets are saved from the old inputs first and restored onto
	 * the new ones.
	 */
	private void updateTheoPricingInputs() {
		if (!optionChainState.getReadyState().isCompleted()) {
			return;
		}
		final UnderlyingQuote underlyingQuote = getUnderlyingQuote();

		if (analysisState.isUsePerContractImpliedVolatilitySource()) {
			List<SecurityEntry> selectableEntries = entriesState.getSelectableEntries().stream().map(CurveAnalysisSecurityEntry::getSecurityEntry).collect(LambdaUtil.toArrayList(entriesState.getSelectableEntries()));
			if (!CollectionUtil.isPresent(selectableEntries)) {
				return;
			}

			Map<Security, OptionQuote> optionQuotes = toOptionQuoteMap(selectableEntries);
			for (OptionQuote optionQuote : optionQuotes.values()) {
				// A quote without implied volatility yet schedules this updater again, so the
				// inputs are rebuilt on a later pass until the volatility arrives.
				if (!Percent.isPresent(optionQuote.getImpliedVolatility())) {
					securityEntriesUpdater.schedule();
				}
			}
			final TheoPricingInputs oldInputs = analysisState.getBlackScholesInputs();
			saveImplVolOffsetsForContracts(oldInputs, selectableEntries, implVolOffsets);
			// The original inputs are kept as the baseline that updateImplVolWithOffset adds
			// offsets onto. Only the inputs from the second, identical call receive the restored
			// offsets.
			analysisState.setOriginalBlackScholesInputs(TheoPricingInputs.forContracts(analysisState.getEvaluateAtDate(), PricingUtil.INTEREST_RATE_PERCENT, underlyingQuote, optionQuotes, selectableEntries));
			TheoPricingInputs blackScholesInputs = TheoPricingInputs.forContracts(analysisState.getEvaluateAtDate(), PricingUtil.INTEREST_RATE_PERCENT, underlyingQuote, optionQuotes, selectableEntries);
			analysisState.setBlackScholesInputs(blackScholesInputs);
			restoreImplVolOffsetsForContracts(selectableEntries, blackScholesInputs, implVolOffsets);
		} else {
			final List<OptionExpiration> selectedExpirations = optionChainState.getSelectedExpirations();
			if (!CollectionUtil.isPresent(selectedExpirations)) {
				return;
			}

			if (null != analysisState.getBlackScholesInputs()) {
				saveImplVolOffsetsForExpirations(analysisState.getBlackScholesInputs(), implVolOffsets);
			}
			analysisState.setOriginalBlackScholesInputs(TheoPricingInputs.forExpirations(analysisState.getEvaluateAtDate(), PricingUtil.INTEREST_RATE_PERCENT, underlyingQuote, selectedExpirations));
			TheoPricingInputs blackScholesInputs = TheoPricingInputs.forExpirations(analysisState.getEvaluateAtDate(), PricingUtil.INTEREST_RATE_PERCENT, underlyingQuote, selectedExpirations);
			analysisState.setBlackScholesInputs(blackScholesInputs);
			restoreImplVolOffsetsForExpirations(blackScholesInputs, implVolOffsets);
		}

		// Re-read because either branch may have returned early, leaving the previous inputs (or
		// none) in place.
		final TheoPricingInputs blackScholesInputs = analysisState.getBlackScholesInputs();
		if (null == blackScholesInputs) {
			return;
		}
		// Translates the selected entries into the inputs' lookup keys so the entries state can
		// mark which theo inputs belong to the selection.
		final Set<Object> nextSelectedEntryKeys = entriesState.getSelectedEntries().stream().map(blackScholesInputs::toLookupKey).collect(Collectors.toSet());
		entriesState.setSelectedEntryTheoInputKeys(nextSelectedEntryKeys);
	}

	/**
	 * Each entry's input is found by its security, but its offset by its per-contract key, with
	 * zero when nothing was saved. Two entries on the same security share one input, so the later
	 * entry in the list sets its offset.
	 */
	static void restoreImplVolOffsetsForContracts(List<SecurityEntry> selectableEntries, TheoPricingInputs blackScholesInputs, Map<Object, Percent> implVolOffsets) {
		for (SecurityEntry entry : selectableEntries) {
			TheoPricingInput input = blackScholesInputs.getTheoInputByLookupKey(entry.getSecurity());
			if (null == input) {
				continue;
			}
			input.setImpliedVolatilityOffset(implVolOffsets.getOrDefault(getPerContractKey(entry), Percent.ZERO));
		}
	}

	/**
	 * Every input gets its saved offset by lookup key, or zero when none was saved.
	 */
	static void restoreImplVolOffsetsForExpirations(TheoPricingInputs blackScholesInputs, Map<Object, Percent> implVolOffsets) {
		blackScholesInputs.getSortedTheoInputs().forEach(input -> {
			Percent offset = implVolOffsets.getOrDefault(input.getLookupKey(), Percent.ZERO);
			input.setImpliedVolatilityOffset(offset);
		});
	}

	/**
	 * Overwrites saved offsets for keys present in the old inputs; keys absent from them keep
	 * their earlier values.
	 */
	static void saveImplVolOffsetsForExpirations(TheoPricingInputs oldInputs, Map<Object, Percent> implVolOffsets) {
		oldInputs.getSortedTheoInputs().forEach(input -> implVolOffsets.put(input.getLookupKey(), input.getImpliedVolatilityOffset()));
	}

	/**
	 * With no old inputs, as on the first build, nothing is saved.
	 */
	static void saveImplVolOffsetsForContracts(TheoPricingInputs oldInputs, List<SecurityEntry> selectableEntries, Map<Object, Percent> implVolOffsets) {
		if (null != oldInputs) {
			for (SecurityEntry entry : selectableEntries) {
				TheoPricingInput input = oldInputs.getTheoInputByLookupKey(entry.getSecurity());
				if (null == input) {
					continue;
				}
				implVolOffsets.put(getPerContractKey(entry), input.getImpliedVolatilityOffset());
			}
		}
	}

	// Order legs are keyed by the leg itself, other entries by their security.
	private static Object getPerContractKey(SecurityEntry entry) {
		// Keying legs by themselves lets two legs on the same security keep separate offsets.
		return entry instanceof OrderEntryLeg ? entry : entry.getSecurity();
	}

	private Map<Security, OptionQuote> toOptionQuoteMap(Collection<SecurityEntry> selectedEntries) {
		// Only option-like entries are used. distinct() keeps Collectors.toMap from receiving the
		// same security twice, which would throw. Each peeked quote is cast to OptionQuote.
		return selectedEntries.stream().filter(SecurityEntry::isOptionLike).map(SecurityEntry::getSecurity).distinct().map(security -> (OptionQuote) quoteService.peek(security)).collect(Collectors.toMap(Quote::getSecurity, Function.identity()));
	}

	/**
	 * Chooses, among the selected entries that have an input, the one with the largest time value
	 * and builds the distribution from its implied volatility and days to expiration. Example:
	 * inputs with times for 10 and 45 days give the 45-day one.
	 */
	private void updateDistributionCurve() {
		TheoPricingInputs theoInputs = analysisState.getBlackScholesInputs();
		if (null == theoInputs || theoInputs.isEmpty()) {
			return;
		}
		BouleArray<SecurityEntry> selectedSecurityEntries = entriesState.getSelectedEntries();
		if (null == selectedSecurityEntries) {
			return;
		}
		TheoPricingInput maxOut = selectedSecurityEntries.stream()
			.map(theoInputs::getTheoInput)
			.filter(Objects::nonNull)
			.max(Comparator.comparingDouble(TheoPricingInput::getTime))
			.orElse(null);
		double distributionPrice = determineDistributionPrice(getUnderlyingQuote());
		analysisState.setUnderlyingPrice(distributionPrice);
		DistributionHelper currentDistHelper = analysisState.getDistributionHelper();
		// With no helper yet and no usable input, the helper from curveDistributionState is used.
		// Once a helper exists, a missing input clears it to null instead.
		if (null == currentDistHelper) {
			if (null == maxOut) {
				analysisState.setDistributionHelper(curveDistributionState.getDistributionHelper());
			} else {
				analysisState.setDistributionHelper(new DistributionHelper(distributionPrice, maxOut.getImpliedVolatility(), maxOut.getDaysToExpiration()));
			}
		} else {
			DistributionHelper distributionHelper = (null == maxOut)
				? null
				: new DistributionHelper(distributionPrice, maxOut.getImpliedVolatility(), maxOut.getDaysToExpiration());
			analysisState.setDistributionHelper(distributionHelper);
		}
	}

	private double determineDistributionPrice(UnderlyingQuote underlyingQuote) {
		// A NaN theo spot price means no override, so the underlying's last price is used.
		return Double.isNaN(analysisState.getTheoSpotPrice()) ? underlyingQuote.getLast() : analysisState.getTheoSpotPrice();
	}

	Cost calcTheoProfitLossAt(double spotPrice) {
		Equation theoProfitLossEquation = analysisState.getTheoProfitLossEquation();
		// Null when nothing is selected or no equation has been built yet.
		if (isEmpty() || null == theoProfitLossEquation) {
			return null;
		}
		double profitLoss = theoProfitLossEquation.apply(spotPrice);
		return TwCostUtil.toCostNegativeIsDebit(profitLoss);
	}

	Cost calcProfitLossAt(double spotPrice) {
		CurveAnalysisZoneMode zoneMode = analysisState.getZoneMode();
		if (null == zoneMode) {
			return null;
		}
		// The zone mode receives this manager and computes through it; null when no zone mode is
		// set.
		return zoneMode.calcProfitLossAt(this, spotPrice);
	}

	Cost calcExpirationProfitLossAt(double spotPrice) {
		PriceStepConfig priceStepConfig = orderEntryPricingState.getPriceStepConfig();
		if (null == priceStepConfig) {
			return null;
		}
		if (isEmpty()) {
			return null;
		}
		// The spot price is snapped to the order's price step before the payoff is computed.
		// Without a step config or with an empty selection the result is null.
		spotPrice = priceStepConfig.normalizeStep(spotPrice, true);
		BouleArray<SecurityEntry> selectedEntries = entriesState.getSelectedEntries();
		return GainCalculator.calculate(selectedEntries, analysisState.getTotalCost(), spotPrice, analysisState.getNotionalMultiplier());
	}

	double calcTheoGreek(double spotPrice) {
		Equation theoGreekEquation = statsUpdater.getTheoGreekEquation();
		if (null == theoGreekEquation) {
			// NaN signals that no greek equation is available.
			return Double.NaN;
		}
		return theoGreekEquation.apply(spotPrice);
	}

	boolean isEmpty() {
		return entriesState.getSelectedEntries().isEmpty();
	}

	public void setEvaluateAtDate(Security security) {
		Date expDate = security.getExpirationDate();
		// A security without an expiration date leaves the evaluation date unchanged.
		if (null == expDate) {
			return;
		}
		analysisState.setEvaluateAtDate(expDate);
	}

	public void selectEntriesWithExpirationDate(Security security) {
		selectEntriesWithExpirationDate(security.getExpirationDateDetail());
	}

	public void selectEntriesWithExpirationDate(ExpirationDateDetail expirationDateDetail) {
		// Checked before clearSelection, so a null detail leaves the current selection intact.
		if (null == expirationDateDetail) {
			return;
		}
		// Replaces the selection with every selectable entry whose expiration detail equals the
		// given one.
		entriesState.clearSelection();
		List<CurveAnalysisSecurityEntry> entriesToSelect = entriesState.getSelectableEntries().stream()
			.filter(entry -> Objects.equals(entry.getSecurity().getExpirationDateDetail(), expirationDateDetail))
			.collect(LambdaUtil.toArrayList(entriesState.getSelectableEntries()));
		entriesState.selectAll(entriesToSelect);
	}

	public double resetTheoSpotPrice() {
		// Uses the last price, not last-or-mid, and returns it to the caller.
		double last = getUnderlyingQuote().getLast();
		analysisState.setTheoSpotPrice(last);
		return last;
	}

	public void clearTheoSpotPrice() {
		// NaN makes the distribution fall back to the underlying's last price.
		analysisState.setTheoSpotPrice(Double.NaN);
	}

	private UnderlyingQuote getUnderlyingQuote() {
		return orderEntryLoadingState.getUnderlyingQuote();
	}

	/**
	 * Converts a horizontal drag into a spot price. It finds the origin price's pixel offset at
	 * the current column width, adds the drag, converts back to a price and snaps it to the price
	 * step. Example: origin at pixel 200 dragged by 30 reads the price at pixel 230. It expects a
	 * ruler range and a price-step config to be present.
	 */
	public void setTheoSpotPriceByOffset(double offsetX, double originSpotPrice) {
		StrikeRulerRange rulerRange = curveTicksState.getRulerRange();
		double columnWidth = curveVisibleState.getColumnWidth();
		double originPriceOffset = rulerRange.priceToPixelOffsetByCellSize(originSpotPrice, columnWidth);
		double price = rulerRange.pixelOffsetToPriceByCell(offsetX + originPriceOffset, columnWidth);
		final PriceStepConfig priceStepConfig = orderEntryPricingState.getPriceStepConfig();
		double normalized = priceStepConfig.normalizeStep(price, true);
		analysisState.setTheoSpotPrice(normalized);
	}

	public CurveAnalysisOptionExpiredHelper createOptionExpiredHelper() {
		return curveAnalysisOptionExpiredHelperProvider.get();
	}

	/**
	 * Sets the volatility to the original input's volatility plus the offset, floored at zero, and
	 * stores the offset as given. Example: original 25 and offset −30 give −5, so the volatility
	 * is zero while the offset stays −30. A null input is ignored; otherwise originalTheoInput
	 * must be present.
	 */
	public void updateImplVolWithOffset(TheoPricingInput input, TheoPricingInput originalTheoInput, double implVolInput) {
		if (null == input) {
			return;
		}
		double targetImplVol = originalTheoInput.getImpliedVolatility().getPercent() + implVolInput;
		input.setImpliedVolatilityOffset(Percent.fromPercent(implVolInput));
		input.setImpliedVolatility(targetImplVol < 0
			? Percent.ZERO
			: Percent.fromPercent(targetImplVol));
	}

}
