/*
 * Passes the superclass the FixedTransactionColumnType constants with no title pairs; the enum
 * shown declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the FixedTransactionColumnType constants.
 */
public class FixedTransactionColumnTypeTextBundle extends BouleColumnTextBundle<FixedTransactionColumnType> {
  public FixedTransactionColumnTypeTextBundle() {
    super(FixedTransactionColumnType.values());
  }
}
