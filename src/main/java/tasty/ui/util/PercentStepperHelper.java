/*
 * Models a percent stepper: an observable input percent kept within a minimum and an optional
 * maximum, its formatted text, and flags that enable increasing and decreasing. Base holds the
 * bounds, the default value and the flags, and clamps new values. Impl adds the observable value
 * and a fixed step, and its observer refreshes the flags and text after each change. Nearest snaps
 * steps to multiples of the step. Parsing, stepping and reset all write through setInputPercent,
 * so they share the same clamping.
 */
package tasty.ui.util;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.util.NumberFormatUtil;
import com.dough.util.PercentUtil;

import java.util.function.Function;

import jsinterop.annotations.JsMethod;

import tasty.common.Percent;
import tasty.ui.boule.SimpleUiTextProperty;

public interface PercentStepperHelper {
    enum Property implements Key {
        inputPercent,
        inputPercentString,
        increaseEnabled,
        decreaseEnabled
    }

    Percent getDefaultPercent();
    void setDefaultPercent(Percent percent);
    void reset();

    Percent getMinimumProfitPercent();
    Percent getMaximumProfitPercent();

    Percent getInputPercent();
    BouleReadOnlyProperty<Percent> inputPercentProperty();
    void setInputPercent(Percent percent);
    @JsMethod
    void handleUserInput(String formattedPercentInput);

    @JsMethod
    BouleReadOnlyProperty<String> inputPercentStringProperty();
    String getInputPercentString();

    boolean isIncreaseEnabled();
    BouleBooleanReadOnlyProperty increaseEnabledProperty();
    boolean isDecreaseEnabled();
    BouleBooleanReadOnlyProperty decreaseEnabledProperty();

    @JsMethod
    void increment();
    @JsMethod
    void decrement();

    static PercentStepperHelper create(final Percent defaultPercent, final Percent stepperValue, final Percent minimumProfitPercent, final Percent maximumProfitPercent){
        // Uses NumberFormatUtil::percent to turn the value into text.
        return create(defaultPercent, stepperValue, minimumProfitPercent, maximumProfitPercent, NumberFormatUtil::percent);
    }
    static PercentStepperHelper create(final Percent defaultPercent, final Percent stepperValue, final Percent minimumProfitPercent, final Percent maximumProfitPercent, final Function<Percent, String> formatter){
        return new Impl(defaultPercent, stepperValue, minimumProfitPercent, maximumProfitPercent, formatter);
    }

    static PercentStepperHelper createCloseAtProfitHelper(){
        // Preset that starts at 50 percent, moves in steps of 5 that snap to multiples of 5, and
        // stays between Percent.ONE and Percent.ONE_HUNDRED.
        return new Nearest(Percent.fromPercent(50), Percent.fromPercent(5), Percent.ONE, Percent.ONE_HUNDRED, NumberFormatUtil::percent);
    }

    abstract class Base extends BouleObject implements PercentStepperHelper{
        private Percent defaultPercent;
        private final Percent minimumProfitPercent, maximumProfitPercent;
        /**
         * Both flags start true and are changed only by updateFlags.
         */
        protected final BouleBooleanProperty
                increaseEnabled = new BouleBooleanProperty(this, Property.increaseEnabled, true),
                decreaseEnabled = new BouleBooleanProperty(this, Property.decreaseEnabled, true);

        public Base(
                final Percent defaultPercent,
                final Percent minimumProfitPercent,
                final Percent maximumProfitPercent) {
            this.defaultPercent = defaultPercent;
            this.minimumProfitPercent = minimumProfitPercent;
            this.maximumProfitPercent = maximumProfitPercent;
        }

        /**
         * A null current value disables both directions. Otherwise both limits are strict: with
         * minimum 1 and maximum 100, a value of 100 allows decreasing but not increasing. A null
         * maximum never blocks increasing, but the minimum must be non-null.
         */
        protected void updateFlags(final Percent minimumProfitPercent, final Percent maximumProfitPercent) {
            final Percent currentPercent = getInputPercent();
            if(null == currentPercent){
                this.decreaseEnabled.setValue(false);
                this.increaseEnabled.setValue(false);
                return;
            }
            this.decreaseEnabled.setValue(currentPercent.compareTo(minimumProfitPercent) > 0);
            this.increaseEnabled.setValue(null == maximumProfitPercent || currentPercent.compareTo(maximumProfitPercent) < 0);
        }

        @Override
        public Percent getMinimumProfitPercent(){
            return minimumProfitPercent;
        }

        @Override
        public Percent getMaximumProfitPercent(){
            return maximumProfitPercent;
        }

        @Override
        public boolean isIncreaseEnabled() {
            return increaseEnabled.getValue();
        }
        @Override
        public BouleBooleanReadOnlyProperty increaseEnabledProperty() {
            return increaseEnabled.getReadOnlyProperty();
        }

        @Override
        public boolean isDecreaseEnabled() {
            return decreaseEnabled.getValue();
        }
        @Override
        public BouleBooleanReadOnlyProperty decreaseEnabledProperty() {
            return decreaseEnabled.getReadOnlyProperty();
        }

        /**
         * Null or NaN falls back to the default, values below the minimum become the minimum, and
         * values above a non-null maximum become the maximum. With bounds 1 and 100, 150 becomes
         * 100 and 0.5 becomes 1. The default itself is returned without being clamped.
         */
        protected Percent validateInput(Percent newInput){
            if(null == newInput || newInput.isNaN()){
                newInput = defaultPercent;
            }else if(newInput.compareTo(minimumProfitPercent) < 0){
                newInput = minimumProfitPercent;
            }else if (null != maximumProfitPercent && newInput.compareTo(maximumProfitPercent) > 0){
                newInput = maximumProfitPercent;
            }
            return newInput;
        }

        @Override
        public Percent getDefaultPercent() {
            return defaultPercent;
        }

        /**
         * Changing the default does not touch the current input; it only affects later reset calls
         * and later invalid input.
         */
        @Override
        public void setDefaultPercent(Percent defaultPercent) {
            this.defaultPercent = defaultPercent;
        }
    }

    class Impl extends Base {
        /**
         * Amount that increment adds and decrement subtracts before clamping.
         */
        protected final Percent stepperValue;
        private final BouleReadOnlyWrapperProperty<Percent> inputPercent;
        private final SimpleUiTextProperty<Impl> inputPercentString;
        private final Function<Percent, String> formatter;

        private Impl(
                final Percent defaultPercent,
                final Percent stepperValue,
                final Percent minimumProfitPercent,
                final Percent maximumProfitPercent,
                final Function<Percent, String> formatter) {
            super(defaultPercent, minimumProfitPercent, maximumProfitPercent);

            this.stepperValue = stepperValue;
            this.formatter = formatter;

            // The initial value is the default as given, not passed through validateInput, and the
            // text is formatted from that same value.
            this.inputPercent = new BouleReadOnlyWrapperProperty<>(this, Property.inputPercent, defaultPercent);
            this.inputPercentString = new SimpleUiTextProperty<>(this, Property.inputPercentString, formatter.apply(defaultPercent));
            // Refreshing from the observer keeps the flags and text in step with every accepted
            // change, whichever method caused it.
            this.inputPercent.addObserver(event -> {
                updateFlags(minimumProfitPercent, maximumProfitPercent);
                setInputPercentString(getInputPercent());
            });
        }

        @Override
        public void reset(){
            setInputPercent(getDefaultPercent());
        }

        @Override
        public Percent getInputPercent(){
            return inputPercent.get();
        }

        @Override
        public BouleReadOnlyProperty<Percent> inputPercentProperty(){
            return inputPercent.getReadOnlyProperty();
        }

        @Override
        public void setInputPercent(Percent percent){
            // Every write is clamped first, so the stored value always comes out of validateInput.
            percent = validateInput(percent);

            inputPercent.set(percent);
        }

        @Deprecated
        public void setInputPercent(String formattedPercentInput) {
            // Delegates to handleUserInput, so a string goes through the same parse and clamp
            // path.
            this.handleUserInput(formattedPercentInput);
        }

        @Override
        public void handleUserInput(String formattedPercentInput) {
            // If parsing yields null or NaN, validateInput replaces it with the default percent.
            final Percent percent = PercentUtil.parse(formattedPercentInput);

            setInputPercent(percent);
        }

        @Override
        public BouleReadOnlyProperty<String> inputPercentStringProperty() {
            return inputPercentString.getReadOnlyProperty();
        }
        @Override
        public String getInputPercentString() {
            return inputPercentString.get();
        }
        private void setInputPercentString(Percent percent) {
            this.inputPercentString.set(formatter.apply(percent));
        }

        @Override
        public void increment(){
            // Adds the full step and then clamps; with a step of 5 and a maximum of 100, a value
            // of 98 becomes 103 and is stored as 100.
            final Percent increasedPercent = Percent.add(stepperValue, getInputPercent());

            setInputPercent(increasedPercent);
        }

        @Override
        public void decrement(){
            // Subtracts the full step and then clamps to the minimum, the same way increment
            // clamps to the maximum.
            final Percent decreasedPercent = Percent.subtract(getInputPercent(), stepperValue);

            setInputPercent(decreasedPercent);
        }
    }

    class Nearest extends Impl {
        private Nearest(
                final Percent defaultPercent,
                final Percent stepperValue,
                final Percent minimumProfitPercent,
                final Percent maximumProfitPercent,
                final Function<Percent, String> formatter) {
            super(defaultPercent, stepperValue, minimumProfitPercent, maximumProfitPercent, formatter);
        }

        private double getRemainder(){
            // Java's % on doubles keeps the sign of the dividend; with a step of 5, a value of 52
            // gives 2 and a value of 50 gives 0.
            return getInputPercent().getPercent() % stepperValue.getPercent();
        }

        @Override
        public void increment(){
            // Moves up to the next multiple of the step. From 52 with a step of 5 it adds 3 to
            // reach 55, and from an exact multiple such as 50 it adds a full step to reach 55.
            final Percent increasedPercent = Percent.add(Percent.fromPercent(stepperValue.getPercent() - getRemainder()), getInputPercent());

            setInputPercent(increasedPercent);
        }

        @Override
        public void decrement(){
            // Moves down to the previous multiple: 52 loses its remainder of 2 and becomes 50,
            // while an exact 50 loses a full step and becomes 45.
            final Percent decreasedPercent = Percent.subtract(getInputPercent(), 0d != getRemainder() ? Percent.fromPercent(getRemainder()) : stepperValue);

            setInputPercent(decreasedPercent);
        }
    }
}
