package tasty.ui.position;

/**
 * The row managers by underlying, as older callers of the deprecated sort passed them; the table
 * now keeps them in an ArrayProxyMap.
 */
@Deprecated
public class PositionTableRowManagerMap {
}
