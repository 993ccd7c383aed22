package tasty.ui.boule.table;

import com.dough.trade.model.Transaction;

/**
 * Columns the user selects of the transaction table. Its constants come with that table.
 */
public enum TransactionColumnType implements BouleColumnType<Transaction> {
}
