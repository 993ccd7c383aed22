package tasty.ui.boule.table;

/**
 * Columns of the position table the user selects. Their fields come with that table.
 */
public enum PositionRowColumnType implements BouleColumnType<Object> {
    MARGIN_REQUIREMENT
}
