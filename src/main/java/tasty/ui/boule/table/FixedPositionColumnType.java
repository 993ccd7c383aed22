package tasty.ui.boule.table;

import tasty.ui.position.model.BasePositionRowEntry;

/**
 * Fixed columns of the position table; it has none.
 */
public enum FixedPositionColumnType implements BouleColumnType<BasePositionRowEntry> {
}
