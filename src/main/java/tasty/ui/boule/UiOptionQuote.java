/*
 * Option probability fields, typed on Quote so they sit beside the plain quote fields. Each
 * constant gives a property key and a getter on OptionQuote. The constructor wraps that getter in
 * a formatter that shows the percent only for an OptionQuote.
 */
package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.Quote;
import com.dough.util.NumberFormatUtil;

import java.util.function.Function;

import jsinterop.annotations.JsType;

import tasty.common.Percent;

/**
 * UI {@link UiBouleField}s based on {@link OptionQuote}. Other quotes format to null.
 */
@JsType
public enum UiOptionQuote implements UiBouleField<Quote> {
    PROB_ITM(OptionQuote.Property.probabilityItm, OptionQuote::getProbabilityItm),
    PROB_OTM(OptionQuote.Property.probabilityOtm, OptionQuote::getProbabilityOtm),
    PROB_TOUCH(OptionQuote.Property.probabilityTouch, OptionQuote::getProbabilityTouch);

    private final Key key;
    private final UiFormatter<Quote> formatter;

    /**
     * The percent is shown with one decimal.
     */
    UiOptionQuote(Key key, Function<OptionQuote, Percent> getter) {
        this.key = key;
        // Checking the type first means any other Quote gives null instead of a
        // ClassCastException. A probability column can therefore be bound to a list that mixes
        // option and other quotes.
        this.formatter = quote -> quote instanceof OptionQuote
                ? NumberFormatUtil.percent(getter.apply((OptionQuote) quote), 1)
                : null;
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public UiFormatter<Quote> getFormatter() {
        return formatter;
    }
}
