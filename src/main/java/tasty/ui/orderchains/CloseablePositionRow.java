package tasty.ui.orderchains;

import com.dough.tw.orderchain.OpenPositionsEntry;

/**
 * A row whose position can be closed.
 */
public interface CloseablePositionRow {
    OpenPositionsEntry getOpenPositionsEntry();
}
