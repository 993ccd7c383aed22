package tasty.ui.boule.table;

/**
 * Columns the user selects of the account table. Its constants come with that table.
 */
public enum AccountColumnType implements BouleColumnType<Object> {
}
