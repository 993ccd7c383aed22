package tasty.ui.position;

import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.amargination.CapitalRequirementsGroup;

import java.util.List;

/**
 * Group row of a futures underlying, such as "/ESZ4", shown under its product, "/ES".
 */
public class CapitalRequirementsFuturesSecurityRow extends CapitalRequirementsGroupRow {

    private CapitalRequirementsFuturesSecurityRow(CapitalRequirementsGroup group, String product, int indentationLevel, List<CapitalRequirementsRow> children) {
        super(group, group.getDescription(), product, group.getMarginCalculationType(), "", indentationLevel, children);
    }

    /**
     * The group's description must be a futures symbol.
     */
    public static CapitalRequirementsRow groupedResult(CapitalRequirementsGroup group, int indentationLevel) {
        String product = TwSymbolUtil.INSTANCE.parse(group.getDescription()).getRootSymbol();
        return new CapitalRequirementsFuturesSecurityRow(group, product, indentationLevel, getChildren(group, indentationLevel));
    }
}
