package tasty.ui.position;

/**
 * How the position table groups its rows.
 */
public enum PositionGroupMode {
    /** One flat list of positions, without headers. */
    NONE,
    /** A header for each underlying, with the user's position groups below it. */
    UNDERLYING,
    /** The underlyings under a header for each kind of instrument. */
    ASSET_TYPE,
    /** A header for each underlying, with its open order chains below it. */
    ORDER_CHAINS
}
