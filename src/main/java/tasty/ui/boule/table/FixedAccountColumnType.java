package tasty.ui.boule.table;

/**
 * Fixed columns of the account table. Its constants come with that table.
 */
public enum FixedAccountColumnType implements BouleColumnType<Object> {
}
