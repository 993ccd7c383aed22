package tasty.ui.position.model;

/**
 * A row of the block of one underlying or category: a header, a position or a working order.
 */
public abstract class PositionTableRowEntry extends BasePositionRowEntry {
}
