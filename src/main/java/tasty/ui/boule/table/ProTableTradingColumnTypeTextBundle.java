/*
 * Passes the superclass the ProTableTradingColumnType constants with no title pairs; the enum
 * shown declares none.
 */
package tasty.ui.boule.table;

/**
 * Titles of the ProTableTradingColumnType constants.
 */
public class ProTableTradingColumnTypeTextBundle extends BouleColumnTextBundle<ProTableTradingColumnType> {
  public ProTableTradingColumnTypeTextBundle() {
    super(ProTableTradingColumnType.values());
  }
}
