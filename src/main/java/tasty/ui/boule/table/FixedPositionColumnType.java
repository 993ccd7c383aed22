package tasty.ui.boule.table;

/**
 * Fixed columns of the position table. Its constants come with that table.
 */
public enum FixedPositionColumnType implements BouleColumnType<Object> {
}
