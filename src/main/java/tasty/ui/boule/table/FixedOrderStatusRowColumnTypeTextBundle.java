/*
 * Passes the superclass the FixedOrderStatusRowColumnType constants with no title pairs, since the
 * enum shown declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the FixedOrderStatusRowColumnType constants.
 */
public class FixedOrderStatusRowColumnTypeTextBundle extends BouleColumnTextBundle<FixedOrderStatusRowColumnType> {
  public FixedOrderStatusRowColumnTypeTextBundle() {
    super(FixedOrderStatusRowColumnType.values());
  }
}
