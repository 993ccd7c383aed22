package tasty.ui.boule;

import com.dough.boule.Key;
import com.dough.trade.model.Cost;
import com.dough.trade.model.Transaction;
import com.dough.trade.util.CostFormatUtil;

import java.util.function.Function;

/**
 * UI {@link UiBouleField}s for the amounts of a {@link Transaction}, written as gains: a credit
 * positive, a debit negative, nothing for a missing amount.
 */
public enum UiTransaction implements UiBouleField<Transaction> {
    VALUE_WITHOUT_FEES(Transaction.Property.valueWithoutFees, Transaction::getValueWithoutFees),
    COMMISSION(Transaction.Property.commission, Transaction::getCommission),
    TRANSACTION_FEES(Transaction.Property.transactionFees, Transaction::getTransactionFees);

    private final Key key;
    private final UiFormatter<Transaction> formatter;

    UiTransaction(Key key, Function<Transaction, Cost> cost) {
        this.key = key;
        this.formatter = transaction -> CostFormatUtil.Field.gain.format(cost.apply(transaction), "");
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public UiFormatter<Transaction> getFormatter() {
        return formatter;
    }
}
