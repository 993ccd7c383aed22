/*
 * Passes the superclass the OrderStatusRowColumnType constants with no title pairs; the enum
 * declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the OrderStatusRowColumnType constants.
 */
public class OrderStatusRowColumnTypeTextBundle extends BouleColumnTextBundle<OrderStatusRowColumnType> {
  public OrderStatusRowColumnTypeTextBundle() {
    super(OrderStatusRowColumnType.values());
  }
}
