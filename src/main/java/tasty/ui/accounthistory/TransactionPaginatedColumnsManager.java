/*
 * Sets up the columns of the transaction table. Every TransactionColumnType constant becomes a
 * user-selected column and every FixedTransactionColumnType constant a fixed one, in declaration
 * order. A later loadAndBindToPreference call on the base manager replaces the user-selected list
 * with the stored one.
 */
package tasty.ui.accounthistory;

import com.dough.trade.model.Transaction;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BoulePaginatedColumnsManager;
import tasty.ui.boule.table.FixedTransactionColumnType;
import tasty.ui.boule.table.TransactionColumnType;

/**
 * The columns of the transaction table. Starts with every fixed and every user-selectable column.
 */
@Reusable
public class TransactionPaginatedColumnsManager
        extends BoulePaginatedColumnsManager<Transaction, FixedTransactionColumnType, TransactionColumnType> {

    @Inject
    public TransactionPaginatedColumnsManager(
            RunLoop runLoop,
            BouleColumnMetaFactory bouleColumnMetaFactory,
            BouleColumnTextBundleFactory bouleColumnTextBundleFactory
    ) {
        // The base class creates the two column properties that the setters below write into.
        super(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
        setUserSelectedColumnTypes(TransactionColumnType.values());
        setFixedColumnTypes(FixedTransactionColumnType.values());
    }
}
