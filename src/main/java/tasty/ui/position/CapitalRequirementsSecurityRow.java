package tasty.ui.position;

import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.CapitalRequirementsGroup;

import java.util.List;

/**
 * Group row of one underlying security, named by the underlying's display symbol.
 */
public class CapitalRequirementsSecurityRow extends CapitalRequirementsGroupRow {

    private CapitalRequirementsSecurityRow(CapitalRequirementsGroup group, String underlying, int indentationLevel, List<CapitalRequirementsRow> children) {
        super(group, group.getDescription(), underlying, group.getMarginCalculationType(), "", indentationLevel, children);
    }

    /**
     * The underlying is the group's translated underlying, or its description when it has none.
     */
    public static CapitalRequirementsRow groupedResult(CapitalRequirementsGroup group, int indentationLevel) {
        String underlying = null == group.getUnderlying() ? group.getDescription() : TwSymbolUtil.INSTANCE.translate(group.getUnderlying());
        return new CapitalRequirementsSecurityRow(group, underlying, indentationLevel, getChildren(group, indentationLevel));
    }
}
