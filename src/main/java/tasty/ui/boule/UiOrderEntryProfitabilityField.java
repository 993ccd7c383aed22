/*
 * One display field for the order's probability of profit. It follows the pop property and formats
 * getPop with the one-argument percent format, unlike the quote fields, which pass a decimal
 * count.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;
import com.dough.util.NumberFormatUtil;

import jsinterop.annotations.JsType;

/**
 * UI {@link UiBouleField} of the order's probability of profit.
 */
@JsType
public enum UiOrderEntryProfitabilityField implements UiBouleField<OrderEntryStatisticsState> {
    /**
     * Only a change of pop refreshes this text. Changes to other statistics properties leave it as
     * it is.
     */
    POP(OrderEntryStatisticsState.Property.pop, statistics -> NumberFormatUtil.percent(statistics.getPop()));

    private final Key key;
    private final UiFormatter<OrderEntryStatisticsState> formatter;

    UiOrderEntryProfitabilityField(Key key, UiFormatter<OrderEntryStatisticsState> formatter) {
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
