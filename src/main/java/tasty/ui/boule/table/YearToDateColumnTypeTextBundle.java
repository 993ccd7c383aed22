/*
 * Passes the superclass the YearToDateColumnType constants with no title pairs; the enum declares
 * none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the YearToDateColumnType constants.
 */
public class YearToDateColumnTypeTextBundle extends BouleColumnTextBundle<YearToDateColumnType> {
  public YearToDateColumnTypeTextBundle() {
    super(YearToDateColumnType.values());
  }
}
