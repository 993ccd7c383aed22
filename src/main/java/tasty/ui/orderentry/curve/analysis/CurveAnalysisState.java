/*
 * Holds the observable state behind curve analysis: the theoretical spot price and its step and
 * floor, the evaluation date, cost and pricing inputs, the profit/loss equation, the distribution
 * helper and a set of display toggles. Each value lives in a property created with this object as
 * owner and its own key from Property, so listeners can follow changes. Many setters are
 * package-private, and for those the public accessor returns only getReadOnlyProperty(). Nine mode
 * and display properties follow whichever CurveAnalysisPreferences is current, through the
 * listener set up in the constructor, and two visibility flags are computed from showAnalysis and
 * the per-curve toggles rather than set.
 */
package tasty.ui.orderentry.curve.analysis;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleDoubleProperty;
import com.dough.boule.BouleDoubleReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.computed.DerivedProperty;
import com.dough.boule.util.BouleUtil;
import com.dough.math.util.DistributionHelper;
import com.dough.math.util.Equation;
import com.dough.pricing.GreekEquationFactory;
import com.dough.pricing.TheoPricingInputs;
import com.dough.trade.model.Cost;

import dagger.Reusable;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import javax.inject.Inject;

import tasty.common.Quantity;
import tasty.common.util.NumberUtil;

/**
 * Dagger's Reusable scope lets an instance be reused across injections but does not promise a
 * single shared one, so code should not depend on two injection sites seeing the same state.
 */
@Reusable
public class CurveAnalysisState extends BouleObject {
    /**
     * Read by both computed visibility flags below, so toggling it can change both distribution
     * curves at once.
     */
    private final BouleBooleanProperty showAnalysis = new BouleBooleanProperty(this, Property.showAnalysis);
    /**
     * Starts as NaN, meaning no spot price has been chosen yet; theoSpotPriceValid is derived from
     * this value.
     */
    private final BouleDoubleProperty theoSpotPrice = new BouleDoubleProperty(this, Property.theoSpotPrice,
        Double.NaN);
    /**
     * Only stored here with a default of 1; the setter is package-private and the public accessor
     * is read-only.
     */
    private final BouleDoubleProperty theoSpotPriceStep = new BouleDoubleProperty(this, Property.theoSpotPriceStep,
            1D);
    /**
     * Default floor of 0.01, stored but not enforced against theoSpotPrice anywhere in this class.
     */
    private final BouleDoubleProperty theoSpotPriceMinValue = new BouleDoubleProperty(this,
            Property.theoSpotPriceMinValue, .01);
    /**
     * Recomputed by passing theoSpotPrice through NumberUtil.isValid whenever it changes; false is
     * the starting value.
     */
    private final DerivedProperty<Boolean, CurveAnalysisState> theoSpotPriceValid =
        DerivedProperty.derived(this, Property.theoSpotPriceValid, false, NumberUtil::isValid, theoSpotPrice);
    /**
     * Defaults to the moment this object is constructed, not to a fixed date.
     */
    private final BouleProperty<Date> evaluateAtDate = new BouleProperty<>(this, Property.evaluateAtDate,
            new Date());
    private final BouleDoubleProperty underlyingPrice = new BouleDoubleProperty(this, Property.underlyingPrice);
    /**
     * Written only through the package-private setTotalCost; outside code gets a read-only view.
     */
    private final BouleReadOnlyWrapperProperty<Cost> totalCost = new BouleReadOnlyWrapperProperty<>(this,
            Property.totalCost);
    private final BouleReadOnlyWrapperProperty<DistributionHelper> distributionHelper =
        new BouleReadOnlyWrapperProperty<>(this, Property.distributionHelper);
    /**
     * Kept beside blackScholesInputs so the inputs as first received and the inputs currently in
     * use can differ; clearTheoInputs resets both together.
     */
    private final BouleReadOnlyWrapperProperty<TheoPricingInputs> originalBlackScholesInputs =
        new BouleReadOnlyWrapperProperty<>(this, Property.originalBlackScholesInputs);
    private final BouleReadOnlyWrapperProperty<TheoPricingInputs> blackScholesInputs =
        new BouleReadOnlyWrapperProperty<>(this, Property.blackScholesInputs);
    /**
     * Defaults to THEO and is rebound to each new preferences object; zoneModeProperty() and
     * setZoneMode are public, so unlike the other wrapper fields it can be changed from outside
     * the package.
     */
    private final BouleReadOnlyWrapperProperty<CurveAnalysisZoneMode> zoneMode = new BouleReadOnlyWrapperProperty<>(
            this, Property.zoneMode, CurveAnalysisZoneMode.THEO);
    private final BouleBooleanProperty usePerContractImpliedVolatilitySource =
        new BouleBooleanProperty(this, Property.usePerContractImpliedVolatilitySource, true);
    private final BouleReadOnlyWrapperProperty<Equation> theoProfitLossEquation =
            new BouleReadOnlyWrapperProperty<>(this, Property.theoProfitLossEquation);
    /**
     * Setting this fires the constructor's listener, which moves the nine preference-backed
     * properties onto the new value.
     */
    private final BouleReadOnlyWrapperProperty<CurveAnalysisPreferences> curveAnalysisPreferences =
        new BouleReadOnlyWrapperProperty<>(this, Property.curveAnalysisPreferences);
    /**
     * Defaults to Quantity.ONE, and validate throws NullPointerException for null, which is what
     * lets getNotionalMultiplier be marked NonNull.
     */
    private final BouleReadOnlyWrapperProperty<Quantity> notionalMultiplier =
        new BouleReadOnlyWrapperProperty<Quantity>(this, Property.notionalMultiplier, Quantity.ONE) {
            @Override
            protected Quantity validate(Quantity value) {
                return Objects.requireNonNull(value);
            }
        };
    /**
     * Null by default; greekToString shows that case as "NO GREEK".
     */
    private final BouleProperty<GreekEquationFactory> theoGreekMode =
        new BouleProperty<>(this, Property.theoGreekMode, null);
    /**
     * These toggles start true (the default distribution curve and overlay layers start false)
     * until preferences are bound over them.
     */
    private final BouleBooleanProperty showTheoProfitLossLine =
        new BouleBooleanProperty(this, Property.showTheoProfitLossLine, true);
    private final BouleBooleanProperty showAtExpProfitLossLine =
        new BouleBooleanProperty(this, Property.showAtExpProfitLossLine, true);
    private final BouleBooleanProperty showOptionStrikeQuotePrices =
        new BouleBooleanProperty(this, Property.showOptionStrikeQuotePrices, true);
    private final BouleBooleanProperty showInfoFlag =
        new BouleBooleanProperty(this, Property.showInfoFlag, true);
    private final BouleBooleanProperty showAnalysisDistributionCurve =
        new BouleBooleanProperty(this, Property.showAnalysisDistributionCurve, true);
    private final BouleBooleanProperty showDefaultDistributionCurve =
            new BouleBooleanProperty(this, Property.showDefaultDistributionCurve, false);
    /**
     * True only when both inputs are true; for example showAnalysis false hides the analysis curve
     * even when showAnalysisDistributionCurve is true. The dependency list must name every
     * property the lambda reads, or the value goes stale.
     */
    private final BouleBooleanReadOnlyProperty analysisDistributionCurveVisible =
        BouleUtil.calculatedBoolean(this, Property.analysisDistributionCurveVisible,
            () -> isShowAnalysis() && isShowAnalysisDistributionCurve(),
            showAnalysis, showAnalysisDistributionCurve);
    /**
     * Visible whenever analysis is off, whatever the toggle says; with showAnalysis true it
     * follows showDefaultDistributionCurve, so true plus false gives hidden.
     */
    private final BouleBooleanReadOnlyProperty defaultDistributionCurveVisible =
        BouleUtil.calculatedBoolean(this, Property.defaultDistributionCurveVisible,
            () -> !isShowAnalysis() || isShowDefaultDistributionCurve(),
            showAnalysis, showDefaultDistributionCurve);
    /**
     * Starts false; only package code can change it, outside code gets the read-only view.
     */
    private final BouleBooleanProperty showOverlayLayers = new BouleBooleanProperty(this,
            Property.showOverlayLayers, false);

    /**
     * The listener is the only place preferences reach the state, so it must be in place before
     * setCurveAnalysisPreferences is first called.
     */
    @Inject
    public CurveAnalysisState() {
        curveAnalysisPreferencesProperty().addListener((oldValue, newValue) -> {
            // bind the preference-backed properties to the new preferences and release the old ones
            // A null replacement binds nothing, so these properties keep whatever values they held
            // last.
            if (null != newValue) {
                // New preferences are bound before the old ones are released; adding a
                // preference-backed property needs a line here and a matching unbind below.
                newValue.zoneMode.initAndBind(zoneMode);
                newValue.usePerContractImpliedVolatilitySource
                    .initAndBind(usePerContractImpliedVolatilitySource);
                newValue.theoGreekMode.initAndBind(theoGreekMode);
                newValue.showTheoProfitLossLine.initAndBind(showTheoProfitLossLine);
                newValue.showAtExpProfitLossLine.initAndBind(showAtExpProfitLossLine);
                newValue.showOptionStrikeQuotePrices.initAndBind(showOptionStrikeQuotePrices);
                newValue.showInfoFlag.initAndBind(showInfoFlag);
                newValue.showAnalysisDistributionCurve.initAndBind(showAnalysisDistributionCurve);
                newValue.showDefaultDistributionCurve.initAndBind(showDefaultDistributionCurve);
            }
            // Releases the same nine properties of the old preferences so it no longer stays
            // linked to this state.
            if (null != oldValue) {
                oldValue.zoneMode.unbind();
                oldValue.usePerContractImpliedVolatilitySource.unbind();
                oldValue.theoGreekMode.unbind();
                oldValue.showTheoProfitLossLine.unbind();
                oldValue.showAtExpProfitLossLine.unbind();
                oldValue.showOptionStrikeQuotePrices.unbind();
                oldValue.showInfoFlag.unbind();
                oldValue.showAnalysisDistributionCurve.unbind();
                oldValue.showDefaultDistributionCurve.unbind();
            }
        });
    }

    /**
     * Resets to EMPTY_INPUTS rather than null, so readers after a clear get the empty object, not
     * null.
     */
    void clearTheoInputs() {
        setOriginalBlackScholesInputs(TheoPricingInputs.EMPTY_INPUTS);
        setBlackScholesInputs(TheoPricingInputs.EMPTY_INPUTS);
    }

    /**
     * Null maps to "NO GREEK", any other value to its name(); the output feeds stringToGreek.
     */
    @NonNull
    public String greekToString(@Nullable GreekEquationFactory greek) {
        return null == greek ? "NO GREEK" : greek.name();
    }

    /**
     * Linear search over values() by exact name; "NO GREEK" contains a space and so matches no
     * constant, giving null, which makes greekToString and this method round-trip for null as
     * well. A null value also matches nothing.
     */
    @Nullable
    public GreekEquationFactory stringToGreek(@Nullable String value) {
        return Arrays.stream(GreekEquationFactory.values())
            .filter(factory -> factory.name().equals(value)).findFirst().orElse(null);
    }

    public double getTheoSpotPrice() {
        return theoSpotPrice.getValue();
    }

    public BouleDoubleProperty theoSpotPriceProperty() {
        return theoSpotPrice;
    }

    public void setTheoSpotPrice(double theoSpotPrice) {
        this.theoSpotPrice.setValue(theoSpotPrice);
    }

    public double getTheoSpotPriceStep() {
        return theoSpotPriceStep.getValue();
    }

    public BouleDoubleReadOnlyProperty theoSpotPriceStepProperty() {
        return theoSpotPriceStep.getReadOnlyProperty();
    }

    void setTheoSpotPriceStep(double theoSpotPriceStep) {
        this.theoSpotPriceStep.setValue(theoSpotPriceStep);
    }

    public double getTheoSpotPriceMinValue() {
        return theoSpotPriceMinValue.getValue();
    }

    public BouleDoubleReadOnlyProperty theoSpotPriceMinValueProperty() {
        return theoSpotPriceMinValue.getReadOnlyProperty();
    }

    void setTheoSpotPriceMinValue(double theoSpotPriceMinValue) {
        this.theoSpotPriceMinValue.setValue(theoSpotPriceMinValue);
    }

    public ReadOnlyProperty<Boolean> theoSpotPriceValidProperty() {
        return theoSpotPriceValid.getReadOnlyProperty();
    }

    /**
     * Boolean.TRUE.equals makes a null derived value read as false instead of throwing on
     * unboxing.
     */
    public boolean isTheoSpotPriceValid() {
        return Boolean.TRUE.equals(theoSpotPriceValid.get());
    }

    public Date getEvaluateAtDate() {
        return evaluateAtDate.get();
    }

    public BouleProperty<Date> evaluateAtDateProperty() {
        return evaluateAtDate;
    }

    public void setEvaluateAtDate(Date evaluateAtDate) {
        this.evaluateAtDate.set(evaluateAtDate);
    }

    public boolean isShowAnalysis() {
        return showAnalysis.getValue();
    }

    public BouleBooleanProperty showAnalysisProperty() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis.setValue(showAnalysis);
    }

    public Cost getTotalCost() {
        return totalCost.get();
    }

    public ReadOnlyProperty<Cost> totalCostProperty() {
        return totalCost.getReadOnlyProperty();
    }

    void setTotalCost(Cost totalCost) {
        this.totalCost.set(totalCost);
    }

    public DistributionHelper getDistributionHelper() {
        return distributionHelper.get();
    }

    public ReadOnlyProperty<DistributionHelper> distributionHelperProperty() {
        return distributionHelper.getReadOnlyProperty();
    }

    void setDistributionHelper(DistributionHelper distributionHelper) {
        this.distributionHelper.set(distributionHelper);
    }

    public Equation getTheoProfitLossEquation() {
        return theoProfitLossEquation.get();
    }

    public ReadOnlyProperty<Equation> theoProfitLossEquationProperty() {
        return theoProfitLossEquation.getReadOnlyProperty();
    }

    void setTheoProfitLossEquation(Equation theoProfitLossEquation) {
        this.theoProfitLossEquation.set(theoProfitLossEquation);
    }

    public TheoPricingInputs getOriginalBlackScholesInputs() {
        return originalBlackScholesInputs.get();
    }

    public ReadOnlyProperty<TheoPricingInputs> originalBlackScholesInputsProperty() {
        return originalBlackScholesInputs.getReadOnlyProperty();
    }

    void setOriginalBlackScholesInputs(TheoPricingInputs originalBlackScholesInputs) {
        this.originalBlackScholesInputs.set(originalBlackScholesInputs);
    }

    public TheoPricingInputs getBlackScholesInputs() {
        return blackScholesInputs.get();
    }

    public ReadOnlyProperty<TheoPricingInputs> blackScholesInputsProperty() {
        return blackScholesInputs.getReadOnlyProperty();
    }

    void setBlackScholesInputs(TheoPricingInputs blackScholesInputs) {
        this.blackScholesInputs.set(blackScholesInputs);
    }

    public boolean isUsePerContractImpliedVolatilitySource() {
        return usePerContractImpliedVolatilitySource.getValue();
    }

    public BouleBooleanProperty usePerContractImpliedVolatilitySourceProperty() {
        return usePerContractImpliedVolatilitySource;
    }

    public void setUsePerContractImpliedVolatilitySource(boolean flag) {
        usePerContractImpliedVolatilitySource.setValue(flag);
    }

    public CurveAnalysisZoneMode getZoneMode() {
        return zoneMode.get();
    }

    /**
     * Returns the writable wrapper itself, not its read-only view.
     */
    public BouleProperty<CurveAnalysisZoneMode> zoneModeProperty() {
        return zoneMode;
    }

    public void setZoneMode(CurveAnalysisZoneMode zoneMode) {
        this.zoneMode.set(zoneMode);
    }

    public double getUnderlyingPrice() {
        return underlyingPrice.getValue();
    }

    public BouleDoubleReadOnlyProperty underlyingPriceProperty() {
        return underlyingPrice.getReadOnlyProperty();
    }

    void setUnderlyingPrice(double underlyingPrice) {
        this.underlyingPrice.setValue(underlyingPrice);
    }

    /**
     * Null until setCurveAnalysisPreferences is first called.
     */
    CurveAnalysisPreferences getCurveAnalysisPreferences() {
        return curveAnalysisPreferences.get();
    }

    public ReadOnlyProperty<CurveAnalysisPreferences> curveAnalysisPreferencesProperty() {
        return curveAnalysisPreferences.getReadOnlyProperty();
    }

    /**
     * Replacing the value triggers the rebinding listener; passing null unbinds the old
     * preferences and binds nothing.
     */
    void setCurveAnalysisPreferences(CurveAnalysisPreferences curveAnalysisPreferences) {
        this.curveAnalysisPreferences.set(curveAnalysisPreferences);
    }

    @NonNull
    public Quantity getNotionalMultiplier() {
        return notionalMultiplier.get();
    }

    public ReadOnlyProperty<Quantity> notionalMultiplierProperty() {
        return notionalMultiplier.getReadOnlyProperty();
    }

    /**
     * Null is rejected by the wrapper's validate with NullPointerException.
     */
    void setNotionalMultiplier(@NonNull Quantity notionalMultiplier) {
        this.notionalMultiplier.set(notionalMultiplier);
    }

    public GreekEquationFactory getTheoGreekMode() {
        return theoGreekMode.get();
    }

    public BouleProperty<GreekEquationFactory> theoGreekModeProperty() {
        return theoGreekMode;
    }

    public void setTheoGreekMode(GreekEquationFactory theoGreekMode) {
        this.theoGreekMode.set(theoGreekMode);
    }

    public boolean isShowTheoProfitLossLine() {
        return showTheoProfitLossLine.getValue();
    }

    public BouleBooleanProperty showTheoProfitLossLineProperty() {
        return showTheoProfitLossLine;
    }

    public void setShowTheoProfitLossLine(boolean showTheoProfitLossLine) {
        this.showTheoProfitLossLine.setValue(showTheoProfitLossLine);
    }

    public boolean isShowAtExpProfitLossLine() {
        return showAtExpProfitLossLine.getValue();
    }

    public BouleBooleanProperty showAtExpProfitLossLineProperty() {
        return showAtExpProfitLossLine;
    }

    public void setShowAtExpProfitLossLine(boolean showAtExpProfitLossLine) {
        this.showAtExpProfitLossLine.setValue(showAtExpProfitLossLine);
    }

    public boolean isShowOptionStrikeQuotePrices() {
        return showOptionStrikeQuotePrices.getValue();
    }

    public BouleBooleanProperty showOptionStrikeQuotePricesProperty() {
        return showOptionStrikeQuotePrices;
    }

    public void setShowOptionStrikeQuotePrices(boolean showOptionStrikeQuotePrices) {
        this.showOptionStrikeQuotePrices.setValue(showOptionStrikeQuotePrices);
    }

    public boolean isShowInfoFlag() {
        return showInfoFlag.getValue();
    }

    public BouleBooleanProperty showInfoFlagProperty() {
        return showInfoFlag;
    }

    public void setShowInfoFlag(boolean showInfoFlag) {
        this.showInfoFlag.setValue(showInfoFlag);
    }

    public boolean isShowAnalysisDistributionCurve() {
        return showAnalysisDistributionCurve.getValue();
    }

    public BouleBooleanProperty showAnalysisDistributionCurveProperty() {
        return showAnalysisDistributionCurve;
    }

    public void setShowAnalysisDistributionCurve(boolean showAnalysisDistributionCurve) {
        this.showAnalysisDistributionCurve.setValue(showAnalysisDistributionCurve);
    }

    /**
     * Reads the computed flag; there is no setter, change showAnalysis or
     * showAnalysisDistributionCurve instead.
     */
    public boolean isAnalysisDistributionCurveVisible() {
        return analysisDistributionCurveVisible.getValue();
    }

    public BouleBooleanReadOnlyProperty analysisDistributionCurveVisibleProperty() {
        return analysisDistributionCurveVisible;
    }

    public boolean isShowDefaultDistributionCurve() {
        return showDefaultDistributionCurve.getValue();
    }

    public BouleBooleanProperty showDefaultDistributionCurveProperty() {
        return showDefaultDistributionCurve;
    }

    public void setShowDefaultDistributionCurve(boolean showDefaultDistributionCurve) {
        this.showDefaultDistributionCurve.setValue(showDefaultDistributionCurve);
    }

    /**
     * Computed as not showAnalysis or showDefaultDistributionCurve; set those inputs to change it.
     */
    public boolean isDefaultDistributionCurveVisible() {
        return defaultDistributionCurveVisible.getValue();
    }

    public BouleBooleanReadOnlyProperty defaultDistributionCurveVisibleProperty() {
        return defaultDistributionCurveVisible;
    }

    public boolean isShowOverlayLayers() {
        return showOverlayLayers.getValue();
    }

    public BouleBooleanReadOnlyProperty showOverlayLayersProperty() {
        return showOverlayLayers.getReadOnlyProperty();
    }

    void setShowOverlayLayers(boolean showOverlayLayers) {
        this.showOverlayLayers.setValue(showOverlayLayers);
    }

    /**
     * Keys identifying each property to its owner; each field above passes its own constant, so a
     * new property needs a new constant here.
     */
    enum Property implements Key {
        showAnalysis,
        theoSpotPrice, theoSpotPriceValid, theoSpotPriceStep, theoSpotPriceMinValue,
        evaluateAtDate,
        underlyingPrice, totalCost,
        distributionHelper, theoProfitLossEquation,
        originalBlackScholesInputs, blackScholesInputs,
        zoneMode, usePerContractImpliedVolatilitySource,
        orderEntryLimitPrice,
        curveAnalysisPreferences, notionalMultiplier, theoGreekMode,
        showAtExpProfitLossLine, showOptionStrikeQuotePrices, showInfoFlag,
        showAnalysisDistributionCurve, analysisDistributionCurveVisible, showDefaultDistributionCurve,
            defaultDistributionCurveVisible,
        showTheoProfitLossLine,
        showOverlayLayers
    }
}
