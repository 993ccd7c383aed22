/*
 * Two display fields over the order statistics, each pairing the property key it follows with a
 * formatter for the matching value. One shows fiftyPercentPop as a percent. The other shows
 * conditionalValueAtRisk in the gain cost format, with "" as the format's second argument, as the
 * other cost fields in this package do.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.util.CostFormatUtil;
import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;
import com.dough.util.NumberFormatUtil;

import jsinterop.annotations.JsType;

/**
 * UI {@link UiBouleField}s of the outcome at half the maximum profit and in the worst outcomes.
 */
@JsType
public enum UiFiftyPercentPopField implements UiBouleField<OrderEntryStatisticsState> {
    FIFTY_PERCENT_POP(OrderEntryStatisticsState.Property.fiftyPercentPop, statistics -> NumberFormatUtil.percent(statistics.getFiftyPercentPop())),
    CONDITIONAL_VALUE_AT_RISK(OrderEntryStatisticsState.Property.conditionalValueAtRisk, statistics -> CostFormatUtil.Field.gain.format(statistics.getConditionalValueAtRisk(), ""));

    private final Key key;
    private final UiFormatter<OrderEntryStatisticsState> formatter;

    UiFiftyPercentPopField(Key key, UiFormatter<OrderEntryStatisticsState> formatter) {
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
