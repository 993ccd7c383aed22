/*
 * Passes the superclass the FixedOrderChainsColumnType constants with no title pairs; the enum
 * shown declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the FixedOrderChainsColumnType constants.
 */
public class FixedOrderChainsColumnTypeTextBundle extends BouleColumnTextBundle<FixedOrderChainsColumnType> {
  public FixedOrderChainsColumnTypeTextBundle() {
    super(FixedOrderChainsColumnType.values());
  }
}
