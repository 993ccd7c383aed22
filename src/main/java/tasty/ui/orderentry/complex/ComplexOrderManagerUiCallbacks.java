/*
 * UI-side actions the complex order manager can ask for, each returning a RequestState.
 */
package tasty.ui.orderentry.complex;

import com.dough.trade.model.ComplexOrderEntry;
import com.dough.trade.model.ComplexOrderStatus;
import com.dough.trade.model.PositionEntry;
import com.dough.util.RequestState;

import java.util.List;

import jsinterop.annotations.JsType;

@JsType
public interface ComplexOrderManagerUiCallbacks {
    @Deprecated
    RequestState openNewBracket(ComplexOrderEntry complexOrderEntry);
    RequestState showBracketOrderView();
    /**
     * The default ignores both arguments and just shows the bracket order view, so implementers
     * get that behavior unless they override it.
     */
    @Deprecated
    default RequestState openNewOcoBracket(ComplexOrderEntry complexOrderEntry, List<PositionEntry> positionEntries) {
        return showBracketOrderView();
    }
    RequestState openNewPairsTrading(ComplexOrderEntry complexOrderEntry);
    RequestState openEditPairsTrading(ComplexOrderStatus complexOrderStatus);
}
