package tasty.ui.boule.table;

/**
 * Fixed columns of the year-to-date table. Its constants come with that table.
 */
public enum FixedYearToDateColumnType implements BouleColumnType<Object> {
}
