/*
 * Display fields for an order's extrinsic value and total greeks, each pairing a statistics key
 * with a formatter. EXT passes a ready formatter in the gain cost format. The greeks pass a double
 * getter, which the first constructor turns into a formatter before delegating to the second.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.util.CostFormatUtil;
import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;

import java.util.Locale;
import java.util.function.ToDoubleFunction;

import jsinterop.annotations.JsType;

/**
 * UI {@link UiBouleField}s of the order's extrinsic value and greeks.
 */
@JsType
public enum UiOrderEntryStatisticsField implements UiBouleField<OrderEntryStatisticsState> {
    /**
     * The explicit lambda parameter type makes the compiler pick the UiFormatter constructor; an
     * implicitly typed lambda would be ambiguous between the two constructors.
     */
    EXT(OrderEntryStatisticsState.Property.ext, (OrderEntryStatisticsState statistics) -> CostFormatUtil.Field.gain.format(statistics.getExt(), "")),
    TOTAL_DELTA(OrderEntryStatisticsState.Property.totalDelta, OrderEntryStatisticsState::getTotalDelta),
    BETA_WEIGHTED_DELTA(OrderEntryStatisticsState.Property.betaWeightedDelta, OrderEntryStatisticsState::getBetaWeightedDelta),
    TOTAL_THETA(OrderEntryStatisticsState.Property.totalTheta, OrderEntryStatisticsState::getTotalTheta),
    TOTAL_GAMMA(OrderEntryStatisticsState.Property.totalGamma, OrderEntryStatisticsState::getTotalGamma),
    TOTAL_VEGA(OrderEntryStatisticsState.Property.totalVega, OrderEntryStatisticsState::getTotalVega);

    private final Key key;
    private final UiFormatter<OrderEntryStatisticsState> formatter;

    /**
     * The number is shown with two decimals, and as "" while unknown.
     */
    UiOrderEntryStatisticsField(Key key, ToDoubleFunction<OrderEntryStatisticsState> getter) {
        this(key, (OrderEntryStatisticsState statistics) -> {
            double value = getter.applyAsDouble(statistics);
            // NaN becomes "", so an unknown greek shows a blank cell. Any other value gets two
            // decimals, and Locale.US keeps the decimal mark a dot: 0.5 gives "0.50" and 1234.5678
            // gives "1234.57".
            return Double.isNaN(value) ? "" : String.format(Locale.US, "%.2f", value);
        });
    }

    UiOrderEntryStatisticsField(Key key, UiFormatter<OrderEntryStatisticsState> formatter) {
        this.key = key;
        this.formatter = formatter;
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public UiFormatter<OrderEntryStatisticsState> getFormatter() {
        return formatter;
    }
}
