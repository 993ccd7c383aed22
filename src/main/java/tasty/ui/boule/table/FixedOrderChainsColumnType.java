package tasty.ui.boule.table;

/**
 * Fixed columns of the order-chains table. Its constants come with that table.
 */
public enum FixedOrderChainsColumnType implements BouleColumnType<Object> {
}
