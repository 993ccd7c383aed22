package tasty.ui.boule.table;

/**
 * Columns the user selects of the year-to-date table. Its constants come with that table.
 */
public enum YearToDateColumnType implements BouleColumnType<Object> {
}
