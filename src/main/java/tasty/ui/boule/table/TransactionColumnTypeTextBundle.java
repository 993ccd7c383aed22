/*
 * Passes the superclass the TransactionColumnType constants with no title pairs; the enum declares
 * none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the TransactionColumnType constants.
 */
public class TransactionColumnTypeTextBundle extends BouleColumnTextBundle<TransactionColumnType> {
  public TransactionColumnTypeTextBundle() {
    super(TransactionColumnType.values());
  }
}
