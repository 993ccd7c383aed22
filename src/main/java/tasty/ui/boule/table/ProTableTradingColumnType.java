package tasty.ui.boule.table;

/**
 * Columns the user selects of the pro table. Its constants come with that table.
 */
public enum ProTableTradingColumnType implements BouleColumnType<Object> {
}
