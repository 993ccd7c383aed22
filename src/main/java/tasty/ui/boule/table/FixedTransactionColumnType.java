package tasty.ui.boule.table;

import com.dough.trade.model.Transaction;

/**
 * Fixed columns of the transaction table. Its constants come with that table.
 */
public enum FixedTransactionColumnType implements BouleColumnType<Transaction> {
}
