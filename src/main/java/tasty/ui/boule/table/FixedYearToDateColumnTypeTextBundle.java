/*
 * Passes the superclass the FixedYearToDateColumnType constants with no title pairs; the enum
 * shown declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the FixedYearToDateColumnType constants.
 */
public class FixedYearToDateColumnTypeTextBundle extends BouleColumnTextBundle<FixedYearToDateColumnType> {
  public FixedYearToDateColumnTypeTextBundle() {
    super(FixedYearToDateColumnType.values());
  }
}
