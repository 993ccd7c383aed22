package tasty.ui.orderentry.table;

import com.dough.trade.model.Quote;

import java.util.Collection;
import java.util.List;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiOptionQuote;
import tasty.ui.boule.UiQuote;

/**
 * The option chain trading table.
 */
public class ProTableManager {
    /**
     * The quote fields the user can choose for the custom quote columns; each has its own key name.
     */
    public static final Collection<UiBouleBaseField<?, ? extends Quote>> QUOTE_FIELDS = List.of(
            UiQuote.VOLUME,
            UiOptionQuote.PROB_ITM,
            UiOptionQuote.PROB_OTM,
            UiOptionQuote.PROB_TOUCH);
}
