/*
 * Passes the superclass the FixedPositionColumnType constants with no title pairs; the enum
 * declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the FixedPositionColumnType constants.
 */
public class FixedPositionColumnTypeTextBundle extends BouleColumnTextBundle<FixedPositionColumnType> {
  public FixedPositionColumnTypeTextBundle() {
    super(FixedPositionColumnType.values());
  }
}
