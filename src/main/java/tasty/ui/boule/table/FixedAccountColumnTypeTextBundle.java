/*
 * Hands the superclass the FixedAccountColumnType constants with no title pairs; the enum shown
 * declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the FixedAccountColumnType constants.
 */
public class FixedAccountColumnTypeTextBundle extends BouleColumnTextBundle<FixedAccountColumnType> {
  public FixedAccountColumnTypeTextBundle() {
    super(FixedAccountColumnType.values());
  }
}
