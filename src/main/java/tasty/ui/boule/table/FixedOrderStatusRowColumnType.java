package tasty.ui.boule.table;

/**
 * Fixed columns of the order table. Its constants come with that table.
 */
public enum FixedOrderStatusRowColumnType implements BouleColumnType<Object> {
}
