package tasty.ui.boule.table;

/**
 * Columns the user selects of the order table. Its constants come with that table.
 */
public enum OrderStatusRowColumnType implements BouleColumnType<Object> {
}
