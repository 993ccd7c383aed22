/*
 * Keeps one ArrayProxy list of selected transactions for the life of the manager. Callers change
 * it in place through the getter, and isEmpty and clear act on that same list.
 */
package tasty.ui.accounthistory;

import com.dough.boule.BouleArray;
import com.dough.trade.model.Transaction;
import com.dough.util.ArrayProxy;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * The transaction rows selected in the table, in one live list.
 */
@Reusable
public class SelectedTransactionsManager {
    private final BouleArray<Transaction> selectedTransactions = new ArrayProxy<>();

    @Inject
    public SelectedTransactionsManager() {
    }

    /**
     * Returns the field itself, not a copy.
     */
    public BouleArray<Transaction> getSelectedTransactions() {
        return selectedTransactions;
    }

    public boolean isEmpty() {
        return selectedTransactions.isEmpty();
    }

    public void clear() {
        selectedTransactions.clear();
    }
}
